package com.pelbelia.pelbelia.exception

/** 服务端返回的业务错误（code 非 200） */
class BusinessException(message: String?) : Exception(message)
