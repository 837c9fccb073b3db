package o

private suspend fun ApiClient.sendGetRequest(
    url: String,
    params: Map<String, String?>,
    acceptJson: Boolean
) {
    // Failures are logged and swallowed, and the response is discarded.
    try {
        request("GET", url, headers = params, acceptJson = acceptJson)
    } catch (e: Exception) {
        ErrorLogger.log(e)
    }
}
