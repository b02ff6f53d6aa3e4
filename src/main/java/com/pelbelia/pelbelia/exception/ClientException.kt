package com.pelbelia.pelbelia.exception

/** 网络传输失败 */
class ClientException(message: String?) : Exception(message)
