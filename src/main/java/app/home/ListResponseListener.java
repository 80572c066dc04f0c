/*
 * Parses a results array from a home-screen JSON response into one of three HomeFragment lists,
 * then tells the matching adapter to redraw. Each listener instance serves one list, and kind
 * picks both the fields read from each item and the adapter notified. Items are appended without
 * clearing the list, so a repeated response adds its items after the earlier ones.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListResponseListener implements Response.Listener {
   // 0: matches, 1: events, anything else: slides
   public final int kind;
   public final HomeFragment owner;

   public ListResponseListener(HomeFragment owner, int kind) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onResponse(Object response) {
      int kind = this.kind;
      HomeFragment owner = this.owner;
      JSONObject json = (JSONObject) response;

      try {
         JSONArray results = json.getJSONArray("results");
         int length = results.length();
         for (int index = 0; index < length; index++) {
            JSONObject item = results.getJSONObject(index);
            int id;
            String first;
            String second;
            // Each branch needs every key it names; getInt and getString throw JSONException when
            // one is absent.
            switch (kind) {
            case 0:
               id = item.getInt("id");
               String image = item.getString("image");
               first = item.getString("name1");
               second = item.getString("name2");
               String photo1 = item.getString("photo1");
               String photo2 = item.getString("photo2");
               String date = item.getString("date");
               String score = item.getString("score");
               HomeFragment.MatchItem matchItem = new HomeFragment.MatchItem(id, image, first, second, photo1, photo2, date, score);
               List<HomeFragment.MatchItem> matchItems = owner.matchList;
               matchItems.add(matchItem);
               break;
            case 1:
               id = item.getInt("id");
               first = item.getString("title");
               second = item.getString("date");
               String eventImage = item.getString("image");
               HomeFragment.EventItem eventItem = new HomeFragment.EventItem(id, first, second, eventImage);
               List<HomeFragment.EventItem> eventItems = owner.eventList;
               eventItems.add(eventItem);
               break;
            default:
               id = item.getInt("id");
               first = item.getString("title");
               second = item.getString("subtitle");
               String slideDate = item.getString("date");
               String slideImage = item.getString("image");
               HomeFragment.SlideItem slideItem = new HomeFragment.SlideItem(id, first, second, slideDate, slideImage);
               List<HomeFragment.SlideItem> slideItems = owner.slideList;
               slideItems.add(slideItem);
            }
         }
      } catch (JSONException e) {
         e.printStackTrace();
         return;
      }

      // Uses the same kind mapping as the parse switch, so the adapter notified is the one whose
      // list was just filled.
      RecyclerView.Adapter adapter;
      switch (kind) {
      case 0:
         adapter = owner.matchAdapter;
         break;
      case 1:
         adapter = owner.eventAdapter;
         break;
      default:
         adapter = owner.slideAdapter;
      }
      adapter.notifyDataSetChanged();
   }
}
