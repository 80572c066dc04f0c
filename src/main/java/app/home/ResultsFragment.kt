/*
 * A bottom sheet that lists receivers for the stored uid and filters them through a search field.
 * onCreateView reads the token and uid from the PARAM_DATA_PERMANENT preferences and builds a
 * fresh receivers list shared with ReceiverAdapter. It then sends one AuthJsonRequest, whose
 * listener is a separate RefreshableResultsListener. Typing replaces the adapter's items with a
 * filtered copy of receivers, so receivers keeps the full set.
 */
package app.home

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiUrls
import app.chat.RecyclerViewUtil
import app.chat.ViewInflater
import app.listener.ParticipantActionListener
import com.squareup.picasso.Picasso
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.DefaultRetryPolicy
import datatransport.store.SwitchCallback
import com.android.volley.toolbox.Volley
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannebex.sports.R
import com.lannebex.sports.modules.home.ModHomeProfileActivity
import java.util.Locale
import app.net.QueueLifetime

/**
 * Bottom sheet listing receivers fetched for the stored uid, with a search field that filters them
 * by name. onDoneClick from this fragment dismisses the sheet and opens the profile screen.
 */
class ResultsFragment : BottomSheetDialogFragment(), ParticipantActionListener {
    /**
     * This is the full, unfiltered set. The adapter starts out holding this same list object, and
     * searches read from it without changing it.
     */
    @JvmField
    var receivers: MutableList<Receiver> = mutableListOf()
    private var tvDone: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var paramPermanentDataSharedPreferences: SharedPreferences? = null
    private lateinit var mCallBack: ParticipantActionListener
    /**
     * One instance is reused for every tap on the done view; its alpha runs from 5.0 down to 0.1.
     */
    private val clickAnimation = AlphaAnimation(5.0f, 0.1f)
    @JvmField
    var adapter: ReceiverAdapter? = null

    private var uid: String? = null
    @JvmField
    var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_receiver_list, container, false)

        // load permanent data
        paramPermanentDataSharedPreferences =
            view.context.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        // The default is "", so missing keys give empty strings rather than null. The token stays
        // in a public field, and the fragment itself is passed to AuthJsonRequest.
        token = paramPermanentDataSharedPreferences!!.getString("TOKEN", "")
        uid = paramPermanentDataSharedPreferences!!.getString("UID", "")

        tvDone = view.findViewById(R.id.tvDone)
        recyclerView = view.findViewById(R.id.recyclerView)

        // A new list is made on every view creation, so entries from an earlier view are not
        // carried over; the adapter built next holds this instance.
        receivers = java.util.ArrayList()
        // There are two RefreshableResultsListener instances. This one, built with 0, is shared by
        // the done button and the adapter, and the request below gets its own, built with 1.
        mCallBack = RefreshableResultsListener(this, 0)
        adapter = ReceiverAdapter(view.context, receivers, mCallBack)

        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(view.context)

        tvDone!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.startAnimation(clickAnimation)
                mCallBack.onDoneClick()
            }
        })

        recyclerView!!.layoutManager = layoutManager
        RecyclerViewUtil.applyDefaults(recyclerView)
        recyclerView!!.adapter = adapter
        recyclerView!!.isNestedScrollingEnabled = false

        receivers!!.clear()
        recyclerView!!.adapter = adapter

        val queue: RequestQueue = Volley.newRequestQueue(view.context)
        QueueLifetime.stopWhenIdle(queue)
        // The url is allUserUrl plus uid=, so uid 42 gives allUserUrl + "uid=42"; with no stored
        // uid it ends in uid= with nothing after it.
        val strReq: Request<*> = AuthJsonRequest(
            this, ApiUrls.allUserUrl + "uid=" + uid, RefreshableResultsListener(this, 1), SwitchCallback.ERROR_LOGGER_DEFAULT
        )

        // Volley's DefaultRetryPolicy here sets a 500000 ms first timeout, one retry and
        // multiplier 1.0, so the retry waits 500000 + 500000 × 1.0 = 1000000 ms.
        strReq.retryPolicy = DefaultRetryPolicy(500000, 1, 1.0f)
        // Adding request to request queue
        queue.add(strReq)

        // Adding EditText to do search operations for recyclerview item
        val etSearch = view.findViewById<EditText>(R.id.etSearch)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val text = editable.toString()

                // Both sides are lowercased with the default locale and compared with contains. An
                // empty field matches every receiver, and "ann" matches "Joanna". The result is a
                // new list, so later changes to receivers don't reach a filtered view until the
                // next edit.
                this@ResultsFragment.adapter!!.items = this@ResultsFragment.receivers!!.filter {
                        item -> item.name.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))
                }

                this@ResultsFragment.adapter!!.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * The sheet is dismissed before the profile activity starts, and the intent carries no extras.
     */
    override fun onDoneClick() {
        dismiss()
        val intent = Intent(requireContext(), ModHomeProfileActivity::class.java)

        startActivity(intent)
    }

    data class Receiver(var id: Int, var name: String, var imageUrl: String)

    /**
     * items is a var so the search can swap in a filtered list; binding and getItemCount follow
     * whatever list is current.
     */
    class ReceiverAdapter(context: Context, var items: List<Receiver>, private val callback: ParticipantActionListener) :
        RecyclerView.Adapter<ReceiverAdapter.ReceiverHolder>() {
        /**
         * Each holder's init assigns callback here, so this is set once the first row is created.
         */
        lateinit var actionListener: ParticipantActionListener
        @JvmField
        val selectedIds: MutableList<String> = java.util.ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiverHolder {
            val view =
                ViewInflater.inflate(parent, "parent", R.layout.item_row_participant, parent, false)

            return ReceiverHolder(view)
        }

        override fun onBindViewHolder(holder: ReceiverHolder, position: Int) {
            val receiver = items[position]
            val context = holder.itemView.context
            holder.idText.text = receiver.id.toString()
            holder.nameText.text = receiver.name

            // A url containing https anywhere is loaded as is; any other value, such as a.png, is
            // appended to the fixed uploads base. The blank-user drawable shows until the load
            // finishes.
            Picasso
                .with(context)
                .load(
                    if (receiver.imageUrl.contains("https")) receiver.imageUrl else "https://media.example/assets/uploads/" + receiver.imageUrl
                )
                .placeholder(R.drawable.ic_user_blank)
                .into(holder.imageView, null)
            // A new listener is made on each bind and keeps the position from that bind; during a
            // search, that position indexes the filtered list.
            holder.mainLayout.setOnClickListener(
                ParticipantClickListener(
                    holder,
                    this,
                    position,
                    context
                )
            )
        }

        /**
         * Counts the current items, so while a search is active only the matches count.
         */
        override fun getItemCount(): Int {
            return items.size
        }

        inner class ReceiverHolder(view: View) : RecyclerView.ViewHolder(view) {
            var idText: TextView = view.findViewById(R.id.tvId)
            var nameText: TextView = view.findViewById(R.id.tvName)
            var contentLayout: RelativeLayout = view.findViewById(R.id.layout_content)
            var mainLayout: RelativeLayout = view.findViewById(R.id.layout_main)
            var imageView: CircularImageView = view.findViewById(R.id.ivImage)

            init {
                // every holder hands the adapter's callback on to the adapter's listener
                this@ReceiverAdapter.actionListener = this@ReceiverAdapter.callback
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
