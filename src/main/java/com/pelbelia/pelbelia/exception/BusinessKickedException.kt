package com.pelbelia.pelbelia.exception

/** 账号已在其他设备登录（code 6666） */
class BusinessKickedException(message: String?) : Exception(message)
