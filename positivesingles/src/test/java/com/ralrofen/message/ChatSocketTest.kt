package com.ralrofen.message

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.Host
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.message.activity.ChatActivity
import com.ralrofen.message.db.MessageRepository
import com.ralrofen.message.entity.ChatUsersListEntity
import com.ralrofen.message.msgenum.MessageStatusEnum
import com.ralrofen.sign.activity.LoginActivity
import kotlinx.coroutines.runBlocking
import ok.WsManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.servera.ServerA
import testing.AppA
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** J28: the signed-in app's chat socket against the stand-in, with another member on a plain WebSocket. */
@RunWith(RobolectricTestRunner::class)
class ChatSocketTest {
    companion object {
        private lateinit var server: ServerA.Handle

        @BeforeClass
        @JvmStatic
        fun server() {
            server = AppA.startServer()
        }
    }

    @Before
    fun newProcess() = AppA.newProcess()

    private val http = OkHttpClient()

    /** Another member's own calls to the server (a form post, or a GET without form). */
    private fun api(token: String?, path: String, vararg form: String): JsonObject {
        val request = Request.Builder().url(server.apiUrl() + path)
        token?.let { request.header("Token", it) }
        if (form.isNotEmpty() || path.startsWith("v1/access_token")) {
            request.post(FormBody.Builder().apply { form.toList().chunked(2).forEach { add(it[0], it[1]) } }.build())
        }
        val reply = JsonParser.parseString(http.newCall(request.build()).execute().body()!!.string()).asJsonObject
        return reply.getAsJsonObject("data")
    }

    @Test
    fun aMessageGoesToTheOtherMemberAndTheReplyComesBack() {
        AppA.signUp("ann@chat.example", "secret12")
        val benToken = api(null, "v1/access_token")["access_token"].asString
        val benId = api(benToken, "v1/signup", "user[email]", "ben@chat.example", "user[password]", "secret12", "user[gender]", "1",
            "user[username]", "ben")["userId"].asString

        // The app signs in through its login screen; that opens its socket with the user's token.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(com.ralrofen.sign.R.id.et_email).setText("ann@chat.example")
        login.findViewById<EditText>(com.ralrofen.sign.R.id.et_password).setText("secret12")
        AppA.tap(login.findViewById<View>(com.ralrofen.sign.R.id.btn_continue))
        AppA.waitFor { WsManager.getDefault()?.isWsConnected == true }
        assertEquals(Host.IM_CONNECT_URL_PREFIX + UserManager.getInstance().getAccessToken()!!.accessToken, WsManager.getDefault().wsUrl)
        val annId = UserManager.getInstance().getUser()!!.userId

        val benFrames = LinkedBlockingQueue<JsonObject>()
        val ben: WebSocket = http.newWebSocket(Request.Builder().url(server.imUrlPrefix() + benToken).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                benFrames.add(JsonParser.parseString(text).asJsonObject)
            }
        })
        val room = api(benToken, "v1/get_profile?profId=$annId")["room_id"].asString

        // Ann writes to Ben on the chat screen.
        val chatUser = ChatUsersListEntity().apply { userId = benId; roomId = room; username = "ben" }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("chat_user_item_data_key", JsonUtil.toJson(chatUser)))
            .setup().get()
        chat.findViewById<EditText>(R.id.etInput).setText("Hi Ben")
        AppA.tap(chat.findViewById<View>(R.id.btnSend))
        var said: JsonObject
        do said = benFrames.poll(10, TimeUnit.SECONDS)!! while (said["type"].asString != "say")
        assertEquals("Hi Ben", said["content"].asString)
        assertEquals(annId, said["from_uid"].asString)

        // Ben answers; the app stores it in the conversation and the chat shows both, Ann's as delivered.
        ben.send("{\"type\":\"say\",\"to\":\"$annId\",\"message\":\"Hi Ann\",\"type_id\":1,\"local_id\":\"ben-1\"}")
        val rows = chat.findViewById<View>(R.id.rv_list)
        AppA.waitFor { AppA.visibleText(rows).let { "Hi Ann" in it && "Delivered" in it } }
        val stored = runBlocking { MessageRepository().getConversationListByRoomId(room) }
        assertEquals(listOf("Hi Ben" to MessageStatusEnum.SEND_SUCCESS.value, "Hi Ann" to MessageStatusEnum.SEND_SUCCESS.value),
            stored.map { it.content to it.messageStatus })
        ben.close(1000, null)
    }
}
