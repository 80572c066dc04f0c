/*
 * Dispatches callbacks from several unrelated interfaces through one class: the b method of
 * m_2.b_2, a datatransport critical section, and a Volley success and error listener pair. Each
 * secondary constructor pairs a target type with a kind number, and every method casts target back
 * to the type its branch expects, so a kind only works in the methods that have a branch for it.
 * The storage kinds run SQL or fold cursor rows into a map. The network kind posts a gzipped JSON
 * body and turns the reply into a d_2.b_2 result. The screen kinds parse a JSON reply into list
 * items or views, or show an error.
 */
package app.sports.dispatch

import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.github.siyamed.shapeimageview.CircularImageView
import com.lannebex.sports.R
import com.lannebex.sports.ResendActivity
import com.lannebex.sports.SplashActivity
import com.lannebex.sports.modules.auth.LoginActivity
import com.lannebex.sports.modules.chat.ChatInfoGroupCropActivity
import com.lannebex.sports.modules.home.ModHomeMatchesDetailActivity
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity
import com.lannebex.sports.modules.home.ModHomeMatchesStatsActivity
import com.lannebex.sports.modules.home.ModHomeMatchesTeamActivity
import com.lannebex.sports.modules.home.ModHomeProfileMissionCropActivity
import com.lannebex.sports.modules.home.NewsActivity
import app.sports.dispatch.d_2
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.firebase.encoders.EncodingException
import com.squareup.picasso.Picasso
import k2.l_2
import datatransport.store.m_2
import app.social.SocialFragment
import app.home.NewsWebViewClient
import app.home.ProfileLoader
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.HashSet
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import org.json.JSONException
import org.json.JSONObject

/** One callback object shared by several screens and storage tasks; [kind] picks the branch that runs. */
class TaskDispatcher private constructor(@JvmField val kind: Int, @JvmField val target: Any) : m_2.b_2<Any?, Any?>, SynchronizationGuard.CriticalSection<Any?>, Response.ErrorListener, Response.Listener<Any?>   {


    /**
     * Each secondary constructor fixes kind from its argument's type; kinds 3 and 4 are never
     * produced, and these numbers are what every when branch below matches on, so renumbering one
     * means changing its branch too.
     */
    constructor(m1: ChatInfoGroupCropActivity) : this(9, m1)


    constructor(m1: ModHomeMatchesDetailActivity) : this(11, m1)

    constructor(m1: ModHomeMatchesHistoryActivity) : this(12, m1)

    constructor(m1: ModHomeMatchesStatsActivity) : this(13, m1)

    constructor(m1: ModHomeMatchesTeamActivity) : this(14, m1)

    constructor(m1: ModHomeProfileMissionCropActivity) : this(15, m1)

    constructor(m1: NewsActivity) : this(16, m1)





    /**
     * Only onResponse has a branch for kind 10; it posts onSuccess on the listener's mCallBack.
     */
    constructor(m1: ProfileLoader.ProfileLoadListener) : this(10, m1)



    /**
     * Kind 1 is used by execute, which returns the cleanUp result unchanged.
     */
    constructor(m1: EventStore) : this(1, m1)

    /**
     * Kind 0 is read only by b, which casts its input to d_2.a_2 for this kind.
     */
    constructor(m1: d_2) : this(0, m1)

    /**
     * Kind 2 has no explicit branch; it is what execute's else branch casts target to.
     */
    constructor(m1: l_2) : this(2, m1)

    /**
     * For kind 5, b compiles and runs this string as an SQL statement.
     */
    constructor(m1: String) : this(5, m1)

    /**
     * Kind 6 shares b's else branch, which fills this map in place, so the caller reads the rows
     * through the same map reference it passed in.
     */
    constructor(m1: MutableMap<Long, MutableSet<m_2.c_2>>) : this(6, m1)

    /**
     * Kinds 7 and 8 are handled only in onErrorResponse, where a failed request opens
     * ResendActivity.
     */
    constructor(m1: SplashActivity) : this(7, m1)

    constructor(m1: LoginActivity) : this(8, m1)

    /**
     * Kind 17 reaches the else branch of onResponse, which fills the fragment's post list.
     */
    constructor(m1: SocialFragment) : this(17, m1)


    /**
     * Runs as the critical section body: kind 1 returns cleanUp's result, and every other kind is
     * treated as an l_2 target.
     */
    override fun execute(): Any? {
        when (this.kind) {
            1 -> return (this.target as EventStore).cleanUp()
            else -> {
                // Calls m1.c.schedule with 1 for each entry from m1.b.loadActiveContexts(), and
                // returns null once all are done.
                val m1 = this.target as l_2
                val contexts = m1.b.loadActiveContexts().iterator()

                while (contexts.hasNext()) {
                    val transportContext = contexts.next()
                    m1.c.schedule(transportContext, 1)
                }
                return null
            }
        }

    }

    /**
     * Kinds 5 and 0 have their own branches; every other kind, including 6, reads input as a
     * cursor whose rows hold a key and two strings.
     */
    override fun b(input: Any?): Any? {
        when (this.kind) {
            5 -> {
                val m1 = this.target as String
                val database = input as SQLiteDatabase
                // The given statement runs first and the purge of events with 16 or more attempts
                // second, so the purge sees the database after that statement.
                database.compileStatement(m1).execute()
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                return null
            }
            0 -> {
                val m1 = this.target as d_2
                val request = input as d_2.a_2

                Logging.d("CctTransportBackend", "Making request to: %s", request.a)
                // The connection is opened from request.a; no data goes out until the output
                // stream is requested below.
                val connection = request.a.openConnection() as HttpURLConnection
                // Connect timeout is a fixed 30000 ms, while the read timeout comes from m1.g_3.
                connection.connectTimeout = 30000
                connection.readTimeout = m1.g_3
                connection.doOutput = true
                // Redirects are not followed here; a 301, 302 or 307 goes back to the caller
                // together with its Location header.
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", *arrayOf<Any>("3.0.0")))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                // The API key header is only sent when request.c is non-null.
                val apiKey = request.c
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }

                // Write the gzipped JSON request body
                try {
                    // The nested use blocks close the gzip stream before the connection's output
                    // stream, which completes the compressed body before the status is read below.
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            val requestBody = request.b
                            val writer = BufferedWriter(OutputStreamWriter(stream))
                            m1.a.encode(requestBody, writer)
                        }
                    }
                } catch (e: ConnectException) {
                    // A failure to connect or to resolve the host maps to 500. ConnectException
                    // and UnknownHostException are both IOException subclasses, so these catches
                    // must stay above the IOException one or they would never match.
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return d_2.b_2(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return d_2.b_2(500, null, 0L)
                } catch (e: EncodingException) {
                    // Encoding failures and any remaining IOException while writing map to 400,
                    // with no URL and a wait of 0.
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return d_2.b_2(400, null, 0L)
                } catch (e: IOException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return d_2.b_2(400, null, 0L)
                }

                // Reading the response code waits for the server's status line after the body has
                // been written.
                val responseCode: Int = connection.responseCode
                Logging.i("CctTransportBackend", "Status Code: " + responseCode)
                Logging.i("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"))
                Logging.i("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"))
                // For example, 200 is parsed below, 404 returns 404 with no URL and a wait of 0,
                // and 302 skips to the final return with its Location.
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return d_2.b_2(responseCode, null, 0L)
                    }
                    connection.inputStream.use { inputStream ->
                        val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                            GZIPInputStream(inputStream)
                        } else {
                            inputStream
                        }
                        stream.use {
                            // Only nextRequestWaitMillis is kept from the parsed reply, and
                            // returning inside use closes both streams first.
                            val nextRequestMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                            return d_2.b_2(responseCode, null, nextRequestMillis)
                        }
                    }
                }

                // Reached only for 301, 302 and 307; the redirect target is parsed from the
                // Location header.
                return d_2.b_2(responseCode, URL(connection.getHeaderField("Location")), 0L)
            }
            else -> {
                val m1 = this.target as MutableMap<Long, MutableSet<m_2.c_2>>
                val cursor = input as Cursor

                // Column 0 is the grouping key, and columns 1 and 2 build each entry; rows with
                // the same key go into one set, which is created the first time that key appears.
                while (cursor.moveToNext()) {
                    val contextId = cursor.getLong(0)
                    var set = m1[contextId]
                    if (set == null) {
                        set = HashSet()
                        m1[contextId] = set
                    }

                    set.add(m_2.c_2(cursor.getString(1), cursor.getString(2)))
                }

                return null
            }
        }
    }

    /**
     * In the list branches, a JSONException in the middle of a loop keeps the items added so far
     * and the catch still notifies the list's adapter.
     */
    override fun onResponse(response: Any?) {
        when(this.kind) {
       10 -> {val m1 = this.target as ProfileLoader.ProfileLoadListener
           val body = response as String
           // Only a true status calls onSuccess; a false status calls nothing.
           if(JSONObject(body).getBoolean("status")) {
               m1.mCallBack.onSuccess()
           } }
            11 -> {
        val m1 = this.target as ModHomeMatchesDetailActivity
        val json = response as JSONObject
        try {
            val jsonArray = json.getJSONArray("results")
            // Kind 11 clears its list first, so each response replaces the matches; the other list
            // branches append to what they already hold.
            m1.matches!!.clear()
            val jsonObjectSize = jsonArray.length()
            if (jsonObjectSize > 0) {
                var i1 = 0
                // A do-while runs its body before the check, so the size guard above is what keeps
                // an empty array from reading index 0; with size 3 it reads indexes 0, 1 and 2 and
                // stops when j reaches 3.
                do {
                    val j = i1 + 1
                    val jsonObject = jsonArray.getJSONObject(i1)
                    val id = jsonObject.getInt("id")
                    val image = jsonObject.getString("image")
                    val name1 = jsonObject.getString("name1")
                    val name2 = jsonObject.getString("name2")
                    val photo1 = jsonObject.getString("photo1")
                    val photo2 = jsonObject.getString("photo2")
                    val date = jsonObject.getString("date")
                    val score = jsonObject.getString("score")
                    val settersetdata = ModHomeMatchesDetailActivity.MatchItem(id, image, name1, name2, photo1, photo2, date, score)
                    m1.matches!!.add(settersetdata)
                    i1 = j
                } while (j < jsonObjectSize)
            }
            // The adapter is told once, after the whole array has been added.
            m1.adapter!!.notifyDataSetChanged()

        } catch (e: JSONException) {
            e.printStackTrace()
            m1.adapter!!.notifyDataSetChanged()
        }

    }
            12 -> {
        val m1 = this.target as ModHomeMatchesHistoryActivity
        val json = response as JSONObject
        try {
            val jsonArray = json.getJSONArray("results")
            val jsonObjectSize = jsonArray.length()
            if (jsonObjectSize > 0) {
                var i1 = 0
                do {
                    val j = i1 + 1
                    val jsonObject = jsonArray.getJSONObject(i1)
                    val id = jsonObject.getInt("id")
                    val name = jsonObject.getString("name")
                    val image = jsonObject.getString("image")
                    val settersetdata = ModHomeMatchesHistoryActivity.LineupItem(id, name, image)
                    m1.lineupItems!!.add(settersetdata)
                    i1 = j
                } while (j < jsonObjectSize)
            }
            m1.lineupAdapter!!.notifyDataSetChanged()

        } catch (e: JSONException) {
            e.printStackTrace()
            m1.lineupAdapter!!.notifyDataSetChanged()
        }
    }
            13 -> {
        val m1 = this.target as ModHomeMatchesStatsActivity
        val json = response as JSONObject
        try {
            // Kind 13 reads two arrays: lastround fills the list, then results fills the header
            // views. If lastround is missing, the catch skips both parts and no adapter notify
            // runs.
            val jsonArray = json.getJSONArray("lastround")
            val jsonObjectSize = jsonArray.length()
            if (jsonObjectSize > 0) {
                var i1 = 0
                do {
                    val j = i1 + 1
                    val jsonObject = jsonArray.getJSONObject(i1)
                    val date = jsonObject.getString("date")
                    val name1 = jsonObject.getString("name1")
                    val name2 = jsonObject.getString("name2")
                    val photo1 = jsonObject.getString("photo1")
                    val photo2 = jsonObject.getString("photo2")
                    val score = jsonObject.getString("score")
                    val settersetdata = ModHomeMatchesStatsActivity.MatchItem(date, name1, name2, photo1, photo2, score)
                    m1.matches!!.add(settersetdata)
                    i1 = j
                } while (j < jsonObjectSize)
            }
            // The list is notified before results is read, so a failure in the header part still
            // leaves the list shown.
            m1.adapter!!.notifyDataSetChanged()

            // Match summary header
            val jsonArray1 = json.getJSONArray("results")
            val jsonObjectSize1 = jsonArray1.length()
            if (jsonObjectSize1 > 0) {
                var i1 = 0
                // Every element writes to the same views, so with several entries the last one is
                // what stays on screen.
                do {
                    val j = i1 + 1
                    val jsonObject = jsonArray1.getJSONObject(i1)
                    val name1 = jsonObject.getString("name1")
                    m1.findViewById<TextView>(R.id.tvName1).setText(name1)
                    val name2 = jsonObject.getString("name2")
                    m1.findViewById<TextView>(R.id.tvName2).setText(name2)
                    val photo1 = jsonObject.getString("photo1")
                    // Each image request joins a fixed upload prefix with the file name from the
                    // reply, shows the blank-user drawable until it loads, and passes null as the
                    // callback.
                    val photo1Request = Picasso.with(m1).load("https://media.example/assets/uploads/" + photo1)
                    photo1Request.placeholder(R.drawable.ic_user_blank)
                    photo1Request.into(m1.findViewById<CircularImageView>(R.id.ivPhoto1), null)
                    val photo2 = jsonObject.getString("photo2")
                    val photo2Request = Picasso.with(m1).load("https://media.example/assets/uploads/" + photo2)
                    photo2Request.placeholder(R.drawable.ic_user_blank)
                    photo2Request.into(m1.findViewById<CircularImageView>(R.id.ivPhoto2), null)
                    val image = jsonObject.getString("image")
                    val imageRequest = Picasso.with(m1).load("https://media.example/assets/uploads/" + image)
                    imageRequest.placeholder(R.drawable.ic_user_blank)
                    imageRequest.into(m1.findViewById<ImageView>(R.id.ivGame), null)
                    val league = jsonObject.getString("league")
                    m1.findViewById<TextView>(R.id.tvLeague).setText(league)
                    val tournament = jsonObject.getString("tournament")
                    m1.findViewById<TextView>(R.id.tvTournament).setText(tournament)
                    val date = jsonObject.getString("date")
                    m1.findViewById<TextView>(R.id.tvDate).setText(date)

                    i1 = j
                } while (j < jsonObjectSize1)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
            14 -> {
        val m1 = this.target as ModHomeMatchesTeamActivity
        val json = response as JSONObject
        try {
            val jsonArray = json.getJSONArray("results")
            val jsonObjectSize = jsonArray.length()
            if (jsonObjectSize > 0) {
                var i1 = 0
                do {
                    val j = i1 + 1
                    val jsonObject = jsonArray.getJSONObject(i1)
                    // Values go to UpcomingMatch in the order of the keys read: name1, name2,
                    // photo1, photo2, date, day, month.
                    val settercal_month = jsonObject.getString("name1")
                    val settercal_year = jsonObject.getString("name2")
                    val weekday = jsonObject.getString("photo1")
                    val weekday_name = jsonObject.getString("photo2")
                    val x = jsonObject.getString("date")
                    // day is read with getInt, so a value that is not numeric throws JSONException
                    // and ends the loop there.
                    val day = jsonObject.getInt("day")
                    val y = jsonObject.getString("month")
                    val setersetdata = ModHomeMatchesTeamActivity.UpcomingMatch(settercal_month, settercal_year, weekday, weekday_name, x, day, y)
                    m1.upcomingItems!!.add(setersetdata)
                    i1 = j
                } while (j < jsonObjectSize)
            }
            m1.upcomingAdapter!!.notifyDataSetChanged()

            val layoutParams = m1.findViewById<View>(R.id.layout_div) as LinearLayout
            // The height is 310 per item minus 1, so 3 items give 929. With 0 items it is -1,
            // LayoutParams.MATCH_PARENT, so it is held at 0 and the empty container collapses.
            var set = jsonArray.length() * 310 - 1
            if (set < 0) set = 0
            layoutParams.layoutParams.height = set

        } catch (e: JSONException) {
            e.printStackTrace()
            m1.upcomingAdapter!!.notifyDataSetChanged()
        }
    }
            16 -> {
        val m1 = this.target as NewsActivity
        val json = response as JSONObject
        try {
            val jsonArray = json.getJSONArray("results")
            val jsonObjectSize = jsonArray.length()
            if (jsonObjectSize > 0) {
                var i1 = 0
                do {
                    val j = i1 + 1
                    val jsonObject = jsonArray.getJSONObject(i1)
                    // Each element overwrites slideId, so only the last url is kept, and an empty
                    // array leaves any earlier value in place.
                    m1.slideId = jsonObject.getString("url")
                    i1 = j
                } while (j < jsonObjectSize)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.d("dfsdfdsfsdfs", "sdfsdf:${m1.slideId}")

        // Loading runs after the try, so a url read before a JSONException is still loaded, and a
        // null slideId skips loading entirely.
        var set = m1.slideId
        if(set != null) {
            val webView = m1.webView!!
            webView.loadUrl(set)
            val webViewClient = m1.webView!!
            // The client is set after loadUrl has been called on the same webView.
            webViewClient.setWebViewClient(NewsWebViewClient(m1))
        }
            }
            else -> {
        val m1 = this.target as SocialFragment
        val json = response as JSONObject
        try {
            val jsonArray = json.getJSONArray("results")
            // The progress bar is hidden only once results has been read, and the ?. skips this
            // when the fragment's view is null.
            val progress = m1.view?.findViewById<ProgressBar>(R.id.progressBar2)
            progress?.visibility = View.GONE

            val jsonObjectSize = jsonArray.length()
            if (jsonObjectSize > 0) {
                var i1 = 0
                do {
                    val j = i1 + 1
                    val jsonObject = jsonArray.getJSONObject(i1)
                    val title = jsonObject.getString("title")
                    val content = jsonObject.getString("description")
                    val thumbnails = jsonObject.getString("thumbnails")
                    val url = jsonObject.getString("url")
                    val date = jsonObject.getString("date")
                    val settersetdata = SocialFragment.PostItem(title, content, thumbnails, url, date)

                    m1.posts!!.add(settersetdata)
                    i1 = j
                } while (j < jsonObjectSize)
            }
            // Unlike kind 11, this branch never clears posts, so each response adds to the items
            // already shown.
            m1.adapter!!.notifyDataSetChanged()

        } catch (e: JSONException) {
            e.printStackTrace()
            m1.adapter!!.notifyDataSetChanged()
        }

    }





        }

    }

    /**
     * Kinds 9 and 15 both show a short Error toast, and 7 and 8 open ResendActivity. Kind 15 has
     * no explicit branch and is what the else branch casts target to.
     */
    override fun onErrorResponse(error: VolleyError) {
        when(this.kind) {
       9 -> {
        val m1 = this.target as ChatInfoGroupCropActivity
        Toast.makeText(m1, "Error", Toast.LENGTH_SHORT).show()
            }
            7 -> {
                val m1 = this.target as SplashActivity
                error.printStackTrace()
                // The same animation is given for enter and exit, and the current activity is not
                // finished, so back returns to it.
                m1.startActivity(Intent(m1, ResendActivity::class.java))
                m1.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
            8 -> {
                val m1 = this.target as LoginActivity
                error.printStackTrace()
                m1.startActivity(Intent(m1, ResendActivity::class.java))
                m1.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_right)
            }
            else -> {
        val m1 = this.target as ModHomeProfileMissionCropActivity
        Toast.makeText(m1, "Error", Toast.LENGTH_SHORT).show()
            }

    }

    }

}
