package com.renvatec.sdk.nb_tools.network

/**
 * 网络请求不符合要求（如未使用 https）时上报的异常
 */
class MyHttpException(message: String) : Exception(message)
