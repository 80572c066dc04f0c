/*
 * Turns page markup, delivered as a string through ValueCallback, into history cards on the
 * activity, and can also report each card to the backend. The string is cut into card chunks, and
 * each chunk into space-separated tokens. Marker substrings sort the tokens into fields, and each
 * field then has its attribute names and escaped tags stripped. Cards with both an id and a
 * thumbnail go into activity.historyItems. When activity.playerNemoId is set, each such card is
 * also posted as a SendPlayerDataRequest on its own Volley queue, and the adapter is notified once
 * after all chunks are handled.
 */
package app.home

import android.util.Log
import android.webkit.ValueCallback
import app.api.ApiUrls
import app.handlers.ChunkedHurlStack
import app.handlers.RequestSettings
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.lannebex.sports.modules.home.ModHomeMatchesHistoryActivity
import app.net.QueueLifetime

class MatchesHistoryParser(private val activity: ModHomeMatchesHistoryActivity) : ValueCallback<String> {
    // Splits the page markup into video cards and scrapes the fields of each card
    override fun onReceiveValue(value: String?) {
        // Each chunk after the card class list is one card. The chunk before the first card yields
        // no url and is dropped by the check below. A null value throws here.
        // Each read (the page is read after every finish) replaces the list.
        this.activity.historyItems.clear()
        value!!.split("col-xs-12 col-sm-6 col-md-4 col-lg-3 col-xl-2").forEach {
            // A field is found only when its marker and its value sit in the same space-separated
            // token.
            val data = it.split(" ")

            // Fields start empty, so a card with a missing marker keeps "" for that field; only
            // the url and the thumbnail decide below whether the card is kept.
            var celUrl = ""
            var celVT = ""
            var celT = ""
            var celImg = ""
            var celNickName = ""
            var celTag = ""
            var celDate = ""
            var celViewCount = ""
            var celTitle = ""
            
            // The else-if chain gives each token to at most one field, checked in this order, and
            // a later matching token overwrites an earlier one, so the last match in the chunk
            // wins.
            data.forEach { content ->
                if (content.contains("//m.nimo.tv/v/v-")) {
                    celUrl = content.toString()
                } else if (content.contains("https://img.nimo.tv/vt/")) {
                    celVT = content.toString()
                } else if (content.contains("https://img.nimo.tv/t/")) {
                    // Among tokens with the /t/ image path, only those naming img.png are taken.
                    if (content.contains("img.png")) {
                        celT = content.toString()
                    }
                } else if (content.contains("nick-name")) {
                    celNickName = content.toString()
                } else if (content.contains("\\u003C/span>\\u003C/div>\\u003Cdiv")) {
                    celImg = content.toString()
                } else if (content.contains("video-tag-item")) {
                    celTag = content.toString()
                } else if (content.contains("format-time")) {
                    celDate = content.toString()
                } else if (content.contains("\\u003C/span>\\u003Cspan")) {
                    // Tokens that also close a picture element are skipped, so the view count
                    // comes only from a plain span-to-span boundary.
                    if (!content.contains(">\\u003C/picture>")) {
                        celViewCount = content.toString()
                    }
                } else if (content.contains("\\u003C/h3>\\u003Cdiv")) {
                    celTitle = content.toString()
                }
            }
            
            // href=\" becomes https:, escaped quotes are dropped, then the full video-page prefix
            // is cut, so href=\"//<video host>/v/v-7\" ends as just v-7, the id stored in
            // HistoryItem and sent in the request.
            var url = celUrl.replace("href=\\\"", "https:")
                .replace("\\\"", "")
                .replace("https://m.nimo.tv/v/", "")

            // Only the attribute prefixes and escaped quotes are removed, so any other text in the
            // same token stays in img.
            var img = celVT.replace("data-srcset=\\\"", "")
                .replace("\\\"", "")
                .replace("data-src=", "")

            var imgT = celT.replace("src=\\\"", "")
                .replace("\\\"", "")

            var name = celNickName.replace("src=\\\"", "")
                .replace("\\\"", "")
                .replace("class=nick-name>", "")

            var text = celImg.replace("\\u003C/span>\\u003C/div>\\u003Cdiv", "")

            var tag = celTag.replace("class=\\\"video-tag-item\\\">", "")
                .replace("\\u003C/span>\\u003C/div>\\u003C/div>\\u003C/div>\\u003Cdiv", "")

            // Strips the format-time class prefix, both closing tails (with or without a following
            // div) and any plain quotes, leaving the duration text.
            var duration = celDate.replace("class=\\\"format-time\\\">", "")
                .replace("\\u003C/span>\\u003C/div>\\u003C/div>\\u003C/div>\\u003C/a>\\u003C/div>\\u003Cdiv", "")
                .replace("\"", "")
                .replace("\\u003C/span>\\u003C/div>\\u003C/div>\\u003C/div>\\u003C/a>\\u003C/div>", "")

            var views = celViewCount.replace("\\u003C/span>\\u003Cspan", "")

            var title = celTitle.replace("\\u003C/h3>\\u003Cdiv", "")
                .replace("c1\\\">", "")

            Log.d("Sfsdfdsfs", "Sdfs:" + url)

            // A card needs both an id and a thumbnail; no other field is checked, so the rest may
            // stay empty.
            if (url != "" && img != "") {
                this.activity.historyItems!!.add(
                    ModHomeMatchesHistoryActivity.HistoryItem(
                        url,
                        img,
                        imgT,
                        name,
                        text,
                        tag,
                        duration,
                        views,
                        title
                    )
                )

                if (this.activity.playerNemoId != null) {
                    // This shadows the outer name: the request gets the nickname and text joined
                    // by a space, while the list item keeps the bare nickname.
                    val name = name + " " + text
                    val sendPlayerDataRequest = SendPlayerDataRequest(
                        this.activity,
                        this.activity.playerNemoId!!,
                        url,
                        img,
                        title,
                        name,
                        duration,
                        tag,
                        views,
                        imgT,
                        ApiUrls.addNimoUrl,
                        {
                        },
                        {
                        }
                    )
                    // Each qualifying card gets its own queue with a ChunkedHurlStack, so a read
                    // with N such cards starts N queues, each handed to
                    // QueueLifetime.stopWhenIdle.
                    val queue: RequestQueue = Volley.newRequestQueue(this.activity, ChunkedHurlStack())
                    QueueLifetime.stopWhenIdle(queue)
                    sendPlayerDataRequest.retryPolicy = RequestSettings()
                    queue.add(sendPlayerDataRequest)
                }
            }
        }
        // Runs once per read after the loop, even when no card qualified, so an empty read shows
        // an empty list.
        this.activity.historyAdapter!!.notifyDataSetChanged()
    }
}
