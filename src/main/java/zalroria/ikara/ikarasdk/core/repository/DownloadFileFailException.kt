package zalroria.ikara.ikarasdk.core.repository

/**
 * The link to a beat's video was found but the beat file itself did not download.
 */
class DownloadFileFailException : Exception("The beat file did not download")
