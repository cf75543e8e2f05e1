/*
 * Models an unread message count response as a BaseResponse subtype.
 */
package general.retrofit

import general.base.BaseResponse

data class Easy86MessageCount(
    val result: String?,
    val data: MessageData
) : BaseResponse() {
    data class MessageData(
        val unreadCount: Int
    )
}
