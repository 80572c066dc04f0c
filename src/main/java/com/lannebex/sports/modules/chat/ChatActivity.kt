/*
 * Runs a group chat screen and keeps its message list fresh by polling. onCreate reads the auth
 * token and user ID from PARAM_DATA_PERMANENT and the group ID from PARAM_DATA_TEMPORARY. It then
 * sets up MessageAdapter over the messages list, starts a Handler loop that calls loadMessages
 * once a second, and fetches group info once. The global FeatureFlags.CHAT_POLL_STOPPED flag alone
 * ends the loop: onCreate and the info-opening taps set it false, while onDestroy sets it true and
 * stops the poll queue. Sending posts a ChatMessageRequest on its own queue, and ChatCallbacks
 * instances receive the responses.
 */
package com.lannebex.sports.modules.chat

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handlers.RequestSettings
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R
import app.chat.ChatCallbacks
import app.chat.ChatHeadersRequest
import app.chat.ChatMessageRequest
import k2.JsonResponseHandler
import datatransport.store.SwitchCallback
import org.json.JSONObject
import app.api.ApiUrls
import app.api.FeatureFlags
import app.net.QueueLifetime

class ChatActivity : AppCompatActivity() {
    @JvmField var groupId: String? = null
    lateinit var prefs: SharedPreferences
    @JvmField var token: String? = null
    @JvmField var uid: String? = null
    /**
     * Created lazily by the first loadMessages call and reused by every later poll; onDestroy
     * stops it.
     */
    private var pollQueue: RequestQueue? = null
    var recyclerView: RecyclerView? = null
    @JvmField var messageAdapter: ChatActivity.MessageAdapter? = null
    @JvmField var messages: MutableList<ChatMessage>? = null
    val clickAnimation : AlphaAnimation = AlphaAnimation(5F, 0.1F)
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_chat)

        // FeatureFlags.CHAT_POLL_STOPPED is shared state. Resetting it here restarts polling after an
        // earlier instance's onDestroy set it to true. An earlier instance destroyed after this
        // point would stop this loop as well.
        FeatureFlags.CHAT_POLL_STOPPED = false


        prefs = getSharedPreferences("PARAM_DATA_PERMANENT", 0)
        // Both values default to an empty string when absent. token goes into every poll's
        // Authorization header, and uid goes into the poll URL.
        token = prefs.getString("TOKEN", "")
        uid = prefs.getString("UID", "")

        prefs = getSharedPreferences("PARAM_DATA_TEMPORARY", 0)

        val editor = prefs.edit()
        // FORM is set to chat_group while this screen is open, the same value the notification
        // service stores for chat notifications.
        editor.putString("FORM", "chat_group")
        editor.commit()

        groupId = prefs.getString("GROUP_ID", "")



        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView


        messages = ArrayList()
        // uid must hold a decimal integer, because toInt() throws NumberFormatException on the
        // empty default. The adapter compares it with each message's uid to pick the row layout.
        messageAdapter = MessageAdapter(this, messages as ArrayList<ChatMessage>, uid!!.toInt())


        // Orientation 1 is vertical, and reverseLayout true places item 0 at the bottom of the
        // list.
        val mLayoutManager = LinearLayoutManager(this, 1, true)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.adapter = messageAdapter
        recyclerView!!.isNestedScrollingEnabled = false


        // Reload the messages every second until the flag is set
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The flag is read once per tick. After it turns true, at most one more run
                // happens, and that run removes this runnable instead of reposting it.
                if(FeatureFlags.CHAT_POLL_STOPPED) {
                    Log.d("dsfsdfdsf","sdfdsf:stop")

                    handler.removeCallbacks(this)
                }else {
                    Log.d("dsfsdfdsf","sdfdsf:running")

                    if (groupId != null) {
                        loadMessages(this@ChatActivity, groupId!!)

                    }
                    // Reposting happens whether or not the previous poll has answered. With slow
                    // responses, several poll requests can be in flight at once, all on pollQueue.
                    handler.postDelayed(this, 1000L)

                }

            }
        }, 0L)


        if (groupId != null) {
            val mQueue = Volley.newRequestQueue(this)
            QueueLifetime.stopWhenIdle(mQueue)

            val url = ApiUrls.infoGroupUrl + "groupid=" + groupId

            // Group info is fetched once per onCreate, not on each poll. Its result goes to the
            // JsonResponseHandler and to ChatCallbacks with code 2.
            val mStringRequest = ChatHeadersRequest(this, url, JsonResponseHandler(this, this), ChatCallbacks(this, 2))
            // The first try gets a 500000 ms timeout and one retry is allowed. With backoff 1, the
            // retry's timeout grows by 500000 to 1000000 ms.
            mStringRequest.setRetryPolicy(DefaultRetryPolicy(500000, 1, 1f))
            mQueue.add(mStringRequest)


        }



        val backView = findViewById<ImageView>(R.id.ivBack)
        backView.setOnClickListener{
            it.startAnimation(clickAnimation)


            val intent = Intent(this@ChatActivity, com.lannebex.sports.MainActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            // finish() leads to onDestroy, which sets the stop flag and ends the polling loop.
            finish()
        }

        var nameView = findViewById<TextView>(R.id.tvName)
        nameView.setOnClickListener{
            it.startAnimation(clickAnimation)

            // This activity is not finished, so setting the flag false keeps the loop running
            // while ChatInfoGroupActivity is on top.
            FeatureFlags.CHAT_POLL_STOPPED = false


            val intent = Intent(this@ChatActivity, ChatInfoGroupActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }

        val sendView = findViewById<ImageView>(R.id.ivSend)
        sendView.setOnClickListener{
            it.startAnimation(clickAnimation)

            // An empty message is ignored with no feedback.
            if(findViewById<EditText>(R.id.etMessages).text.toString() != "") {

                val msg = findViewById<EditText>(R.id.etMessages).text.toString()
                val url = ApiUrls.sendUrl
                val sendRequest = ChatMessageRequest(this@ChatActivity, msg, url,
                        ChatCallbacks(this@ChatActivity, 0), ChatCallbacks(this@ChatActivity, 1))
                // Each send builds its own queue on a plain HurlStack, separate from pollQueue.
                // The request is given ChatCallbacks with codes 0 and 1.
                val sendQueue = Volley.newRequestQueue(this@ChatActivity, HurlStack())
                QueueLifetime.stopWhenIdle(sendQueue)
                sendRequest.setRetryPolicy(RequestSettings())
                sendQueue.add(sendRequest)
                // The input is cleared as soon as the request is queued, before any reply arrives.
                findViewById<EditText>(R.id.etMessages).setText("")
            }
        }


        val statusView = findViewById<TextView>(R.id.tvStatus)
        statusView.setOnClickListener{
            it.startAnimation(clickAnimation)

            FeatureFlags.CHAT_POLL_STOPPED = false


            val intent = Intent(this@ChatActivity, ChatInfoGroupActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }

        var imageView = findViewById<CircularImageView>(R.id.ivImage)
        imageView.setOnClickListener{
            it.startAnimation(clickAnimation)

            FeatureFlags.CHAT_POLL_STOPPED = false


            val intent = Intent(this@ChatActivity, ChatInfoGroupActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        }




    }

    override fun onDestroy() {
        super.onDestroy()
        // The running loop notices this on its next tick and stops reposting.
        FeatureFlags.CHAT_POLL_STOPPED = true
        // Stopping pollQueue ends its dispatching; it is still null if no poll has run yet.
        pollQueue?.stop()
    }

    /**
     * Shows messages in one of two row layouts, chosen by whether the message's uid equals
     * currentUid.
     */
    class MessageAdapter(context: Context, val items: MutableList<ChatMessage>, val currentUid: Int)

        : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {



        override fun getItemViewType(position: Int): Int {
            // View type 0 marks the user's own messages and 1 marks everyone else's.
            // onCreateViewHolder inflates the left layout for 0 and the right layout for 1.
            return if (items[position].uid == currentUid) {
                0
            } else {
                1
            }
        }

        /**
         * Both row layouts must contain every ID looked up here. Each findViewById result is
         * assigned to a non-null property, so a missing view throws when the holder is created.
         */
        inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val messageText: TextView = view.findViewById(R.id.tvMessages)
            val nameText: TextView = view.findViewById(R.id.tvName)
            val timeText: TextView = view.findViewById(R.id.tvTimes)
            @JvmField val idText: TextView = view.findViewById(R.id.tvId)
            val uidText: TextView = view.findViewById(R.id.tvUid)



            val mainLayout: RelativeLayout =   view.findViewById(R.id.layout_main)

        }



        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageAdapter.MessageViewHolder {
            val view: View
            val holder: MessageViewHolder

            if (viewType == 0) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_mod_chat_msg_left, parent, false)
                holder = MessageViewHolder(view)
            } else {
                view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_mod_chat_msg_right, parent, false)
                holder = MessageViewHolder(view)
            }


            return holder
        }

        override fun getItemCount(): Int {

            return items.size

        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val message: ChatMessage = items[position]
            var context: Context = holder.itemView.context

            holder.messageText.text = message.message

            holder.timeText.text = message.time
            holder.idText.text = message.id.toString()
            holder.uidText.text = message.uid.toString()


            if (message.uid == currentUid) {
                // Own messages show the fixed label You instead of the stored name.
                holder.nameText.text = "You"
            } else {
                holder.nameText.text = message.name
            }



            // A new DeleteMessageLongClickListener is attached on every bind and receives the
            // holder, this adapter and the row's context.
            holder.mainLayout.setOnLongClickListener(DeleteMessageLongClickListener(holder, this, context))



        }



    }

    /**
     * Holds one parsed message. id and uid are shown as text in the row, and uid also selects the
     * layout.
     */
    class ChatMessage(var id: Int, var uid: Int, var name: String?, image: String?, var message: String?, var time: String?)








    /**
     * Queues one GET for the group's messages. The parameter groupId shadows the field of the same
     * name.
     */
    fun loadMessages(c: Context, groupId: String?) {


        /**
         * The list is emptied when the answer arrives (ChatCallbacks 3), so the adapter never sees
         * it empty unnotified. One RequestQueue, made at the first poll, serves every poll.
         */

        val mQueue = pollQueue ?: Volley.newRequestQueue(c).also { pollQueue = it }

        /**
         * For example, groupId 7 and uid 12 append groupid=7&uid=12 to ApiUrls.chatUrl.
         */
        val url = ApiUrls.chatUrl + "groupid=" + groupId + "&uid=" + uid



        /**
         * ChatCallbacks with code 3 is cast to a JSONObject listener and receives the parsed
         * reply. Failures go to SwitchCallback.ERROR_LOGGER_DEFAULT.
         */
        val mStringRequest = object : JsonObjectRequest(Request.Method.GET, url, null, ChatCallbacks(this, 3) as Response.Listener<JSONObject>,

            SwitchCallback.ERROR_LOGGER_DEFAULT
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["Accept"] = "application/json"

                // The token read in onCreate is sent as a bearer token. An empty token still
                // produces the header, with nothing after Bearer.
                params["Authorization"] = "Bearer $token"

                return params
            }
        }
        /**
         * Uses the same 500000 ms timeout and single retry as the group-info request.
         */
        mStringRequest.setRetryPolicy(DefaultRetryPolicy(500000, 1, 1f))

        mQueue.add(mStringRequest)




    }

    /**
     * super is not called; back opens MainActivity and finishes this activity, so onDestroy
     * stops the polling.
     */
    override fun onBackPressed() {

        val backIntent = Intent(this, MainActivity::class.java)
        startActivity(backIntent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
        finish()
    }

    companion object {
        @JvmField var initialValue = 0
    }
}
