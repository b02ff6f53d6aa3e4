package com.pelbelia.pelbelia.exception

/** 服务端或 HTTP 错误 */
class ServerException(message: String?) : Exception(message)
