/*
 * Shows the user's chat list in a RecyclerView, fetched by uid from a history endpoint, with a
 * case-insensitive name filter, a link icon and a button that starts group creation. onCreateView
 * does all the setup. It reads token and uid from permanent preferences, resets temporary
 * group-draft keys and wires the adapter to chatItems. It then sends two Volley requests whose
 * ChatListResponseListener instances, modes 0 and 1, receive this fragment. chatItems holds the
 * full result while the adapter's chatList may be a filtered copy, so every filter pass starts
 * from the full list. AltoAdapter binds each ChatItem to a row and hands row clicks to
 * OpenChatClickListener.
 */
package app.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.Volley
import com.squareup.picasso.Picasso
import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.MainActivity
import com.lannebex.sports.R
import com.lannebex.sports.modules.chat.ChatCreateGroupActivity
import org.json.JSONObject
import java.util.Locale
import app.net.QueueLifetime

class ChatListFragment : Fragment() {
    /**
     * Full unfiltered list behind the search box; filtering reads it but never changes it.
     */
    @JvmField var chatItems: MutableList<ChatItem>? = null
    /**
     * Its chatList starts as the chatItems instance itself and is replaced by a filtered copy on
     * each search edit.
     */
    @JvmField var adapter: AltoAdapter? = null
    @JvmField var recyclerView: RecyclerView? = null

    @JvmField var layoutNoData: RelativeLayout? = null
    private var tvHistorySearch: EditText? = null

    private var ivCreateGroup: ImageView? = null
    private var ivDiscord : ImageView? = null

    /**
     * Read from permanent preferences, with "" as the default when nothing is stored.
     */
    @JvmField var tokenLogin: String? = null
    var myUid: String? = null

    /**
     * Ends up pointing at PARAM_DATA_TEMPORARY, because onCreateView reassigns it after reading
     * the login values.
     */
    var preferences : SharedPreferences? = null

    @JvmField var discordUrl : String? = null

    private val clickAnim = AlphaAnimation(5F,0.1F)


    @SuppressLint("CommitPrefEdits")
    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The context is cast to MainActivity, so hosting this fragment in any other activity
        // throws ClassCastException here.
        val root = inflater.inflate(R.layout.fragment_mod_chat, container, false)
        (root.context as MainActivity).setHeaderVisible(false)

        preferences = root.context.getSharedPreferences("PARAM_DATA_PERMANENT", 0)


        // Token and uid must be read before preferences is reassigned to the temporary store
        // below.
        tokenLogin = preferences!!.getString("TOKEN", "")
        myUid = preferences!!.getString("UID", "")


        preferences = root.context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0)
        val editor = preferences!!.edit()

        // Clears the draft group image and title; commit writes synchronously, so both are empty
        // once this returns.
        editor.putString("IMAGE_BASE_64", "")
        editor.putString("GROUP_TITLE", "")
        editor.commit()

        ivDiscord = root.findViewById(R.id.ivDiscord)
        recyclerView = root.findViewById(R.id.recyclerView)
        ivCreateGroup = root.findViewById(R.id.ivCreateGroup)

        tvHistorySearch = root.findViewById(R.id.etCari)


        layoutNoData = root.findViewById(R.id.layout_no_data)

        chatItems = ArrayList()

        // Until the first search edit, the adapter reads chatItems itself, so changes to that list
        // appear after a notify call.
        adapter = AltoAdapter(root.context, chatItems!!)


        val layoutManager = LinearLayoutManager(root.context, RecyclerView.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager

        RecyclerViewUtil.applyDefaults(recyclerView)

        recyclerView!!.adapter = adapter
        recyclerView!!.isNestedScrollingEnabled = false

        val context = root.context


        chatItems!!.clear()
        recyclerView!!.adapter = adapter

        val queue = Volley.newRequestQueue(context)
        QueueLifetime.stopWhenIdle(queue)
        // With no stored UID the query ends in "uid=" with an empty value.
        val url = ApiUrls.historyUrl + "uid=" + myUid

        // ChatListResponseListener 0 fills chatItems from {"results":[...]} and shows the list or layout_no_data.
        val request = MainApiJsonRequest(
            this, url,
            ChatListResponseListener(this, 0), {
                Log.d("errchatlist",it.toString())
            })

        // Volley reads this as a 500000 ms initial timeout, one retry and a backoff multiplier of
        // 1.0, so the retry gets the same timeout.
        request.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0F)
        queue.add(request)

        val contextSetting = root.context
        val queueSetting = Volley.newRequestQueue(contextSetting)
        QueueLifetime.stopWhenIdle(queueSetting)
        // discordUrl stays null until ChatListResponseListener 1 reads results[].url; before that a tap on the
        // icon does nothing.
        val requestSetting = AltApiJsonRequest(
            this, ApiUrls.discordUrl,
            ChatListResponseListener(this, 1), {

            Log.d("sdfsdfs", "d:$it")

        })

        requestSetting.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0F)
        queueSetting.add(requestSetting)

        tvHistorySearch!!.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            // Matching is a substring test in the default locale with both sides lowercased, and
            // it runs against chatItems rather than the shown list, so deleting characters widens
            // the result again. An empty search keeps every item, since any string contains "".
            // For example, "ba" keeps both "Basket Club" and "Volleyball".
            override fun afterTextChanged(editable: Editable) {
                val defaultPosition = DEFAULT_POSITION
                val search = editable.toString()
                val filteredItems = ArrayList<ChatItem>()
                // Iterates a snapshot copy of chatItems made by toList.
                for (item in chatItems!!.toList()) {
                    if (item.name.lowercase(Locale.getDefault()).contains(search.lowercase(Locale.getDefault()))) {
                        filteredItems.add(item)
                    }
                }
                // From here the adapter shows this copy, so later changes to chatItems appear only
                // after the next edit in the search box.
                adapter!!.chatList = filteredItems
                adapter!!.notifyDataSetChanged()
            }
        })

        ivDiscord!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                view!!.startAnimation(clickAnim)

                // An empty string counts the same as null, so the icon stays inert.
                if (discordUrl != null && !discordUrl.equals("")){
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(discordUrl)))
                }
            }
        })

        ivCreateGroup!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                view!!.startAnimation(clickAnim)
                // ARR_PARTICIPANT is reset to empty and committed before the group screen starts.
                val preferences = root.context.getSharedPreferences("PARAM_DATA_TEMPORARY", 0)
                val editor = preferences.edit()

                editor.putString("ARR_PARTICIPANT", "")
                editor.commit()

                // The view's context may be a ContextWrapper, so it is unwrapped to the Activity
                // that overridePendingTransition needs; both the enter and exit animations use
                // slide_in_right.
                val activity = root.context.findActivity()
                val intent = Intent(activity, ChatCreateGroupActivity::class.java)
                startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
        })




        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Follows baseContext through nested ContextWrapper layers until an Activity is found, and
     * throws IllegalStateException when the chain ends in a non-Activity context.
     */
    fun Context.findActivity(): Activity {
        return if (this is Activity) this
        else if (this is ContextWrapper) baseContext.findActivity()
        else throw IllegalStateException("Non Activity based context")
    }

    /**
     * One chat row; total is shown in a badge that is hidden when it is zero.
     */
    class ChatItem(
        var id: Int, var name: String, var message: String, var imageUrl: String, var total : Int, var point : Int)

    /**
     * Binds ChatItem rows from chatList, which the fragment swaps for filtered lists before
     * calling notifyDataSetChanged.
     */
    class AltoAdapter(
        @JvmField val context: Context,
        var chatList: List<ChatItem>
    ) :
    RecyclerView.Adapter<AltoAdapter.MyViewHolder>() {

        /**
         * Same unwrapping as the fragment's findActivity, scoped to the adapter.
         */
        fun Context.findActivity(): Activity {
            return if (this is Activity) this
            else if (this is ContextWrapper) baseContext.findActivity()
            else throw IllegalStateException("Non Activity based context")
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val item = chatList[position]
            val context = holder.itemView.context


            holder.tvId.text = item.id.toString()
            holder.tvName.text = item.name
            holder.tvMessages.text = item.message
            holder.tvTotal.text = item.total.toString()
            holder.tvPoint.text = item.point.toString()

                // Only exactly zero hides the badge, and any other count shows it. Both branches
                // set visibility because recycled rows would otherwise keep the previous row's
                // state.
                if (item.total == 0) {
                    holder.layoutBadge.visibility = View.GONE
                    holder.tvTotal.visibility = View.GONE
                } else {
                    holder.layoutBadge.visibility = View.VISIBLE
                    holder.tvTotal.visibility = View.VISIBLE
                }


            val imageLoader = Picasso.with(context)
            val finalimageUrl : String
            // A URL containing "https" is used as given. Anything else is treated as a file name
            // and appended to the uploads base, so "p1.jpg" becomes that base path followed by
            // "p1.jpg".
            if (item.imageUrl.contains("https")){
                finalimageUrl = item.imageUrl
            } else {
                finalimageUrl = "https://uploads.example/assets/uploads/" + item.imageUrl
            }

            val imageRequest = imageLoader.load(finalimageUrl)
            // The blank-user drawable shows while the image loads.
            imageRequest.placeholder(R.drawable.ic_user_blank)
            imageRequest.into(holder.ivImage, null)

            // OpenChatClickListener stores GROUP_ID and opens the chat, or the points screen when the
            // row carries points.
            holder.layoutMain.setOnClickListener(OpenChatClickListener(holder, this, context))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val authors =
                ViewInflater.inflate(parent, "parent", R.layout.item_row_chat, parent, false)
            return MyViewHolder(authors)
        }

        override fun getItemCount(): Int {
            // Counts chatList, so a filtered list shrinks the RecyclerView to just the matches.
            return chatList.size
        }

        /**
         * Each row view is looked up once per inflated row, so rebinding a recycled row needs no
         * further findViewById calls.
         */
        inner class MyViewHolder(inflate: View) :
            RecyclerView.ViewHolder(inflate) {
            var layoutBadge: RelativeLayout = itemView.findViewById(R.id.layout_badge)
            var layoutMain: RelativeLayout = itemView.findViewById(R.id.layout_main)
            var tvName: TextView = itemView.findViewById(R.id.tvName)
            @JvmField var tvPoint: TextView = itemView.findViewById(R.id.tvPoint)
            var tvMessages: TextView = itemView.findViewById(R.id.tvMessages)
            var tvTotal: TextView = itemView.findViewById(R.id.tvTotal)
            @JvmField var tvId: TextView = itemView.findViewById(R.id.tvId)

            var ivImage: CircularImageView = itemView.findViewById(R.id.ivImage)

        }

    }

    companion object {
        const val DEFAULT_POSITION = 0

    }
}
