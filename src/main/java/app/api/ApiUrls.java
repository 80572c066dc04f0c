/*
 * Holds the fixed set of backend endpoint strings, built once when the class loads. Each endpoint
 * is a public static constant made by appending a path to one shared API root. Constants ending in
 * '?' leave room for a caller to append a query string, as in eventUrl followed by "id=3". The
 * others end at the bare path. The single shared instance carries a separate base for uploaded
 * assets.
 */
package app.api;

public final class ApiUrls {

    /**
     * Created during class initialization, so baseUrl is always reached through this object rather
     * than statically.
     */
    public static final ApiUrls instance = new ApiUrls();
    public final String baseUrl = "https://uploads.example/assets/uploads/";


    /**
     * The base ends in '/', so each path joins directly: api + "login" is the base followed by
     * login. The system property sports.api.base points the app at another server.
     */
    private static final String api = System.getProperty("sports.api.base", "https://app-backend.example/services/api/v1/");

    /**
     * Each of these reads api by simple name, which Java allows only because api is declared
     * above. The property is read once at class load, so changing it later has no effect on these
     * values.
     */
    public static final String updateUrl = api + "update";
    public static final String registerUrl = api + "register";
    public static final String loginUrl = api + "login";
    public static final String changeUrl = api + "change";
    public static final String resendUrl = api + "resend";
    public static final String forgetUrl = api + "forget";
    public static final String countryUrl = api + "country";
    public static final String cityUrl = api + "city?";
    public static final String profileUrl = api + "profile?";
    public static final String regidUrl = api + "regid";
    public static final String sliderUrl = api + "slider?";
    public static final String eventUrl = api + "event?";
    public static final String eventDetailUrl = api + "eventdetail?";
    public static final String matchesUrl = api + "matches?";
    public static final String matchesDetailUrl = api + "matchesdetail?";
    public static final String infoUrl = api + "info?";

    /**
     * These hold the path followed by '?', so appending "key=value" pairs gives a complete query
     * URL.
     */
    public static final String lineupUrl = api + "lineup?";
    public static final String liveUrl = api + "live?";
    public static final String upcomingUrl = api + "upcoming?";

    public static final String rankUrl = api + "rank?";
    public static final String prizesUrl = api + "prizes?";
    public static final String achievementUrl = api + "achievement?";
    public static final String receiveUrl = api + "receive?";
    public static final String achievementListUrl = api + "achievement?";
    public static final String gameUrl = api + "game?";
    public static final String teamUrl = api + "team?";
    public static final String teamDetailUrl = api + "teamdetail?";
    public static final String rankingUrl = api + "rangking?";
    public static final String chatUrl = api + "chat?";
    public static final String infoGroupUrl = api + "infogroup?";
    public static final String participantUrl = api + "participant?";
    public static final String candidateUrl = api + "candidate?";
    public static final String allUserUrl = api + "alluser?";
    public static final String socialListUrl = api + "sociallist?";
    public static final String avatarUrl = api + "avatar?";
    public static final String historyUrl = api + "history?";
    public static final String discordUrl = api + "discord?";
    public static final String newsUrl = api + "news?";
    public static final String socialUrl = api + "social?";
    public static final String pointUrl = api + "point?";

    /**
     * With no trailing '?', these are used as they stand, and any parameters must travel outside
     * the URL.
     */
    public static final String createGroupUrl = api + "creategroup";
    public static final String addNimoUrl = api + "addnimo";
    public static final String chatDeleteUrl = api + "chatdelete";
    public static final String leaveGroupUrl = api + "leavegroup";
    public static final String memberGroupUrl = api + "membergroup";
    public static final String groupPhotoUrl = api + "groupphoto";
    public static final String photoProfileUrl = api + "photoprofile";
    public static final String sendUrl = api + "send";
    public static final String sendPointUrl = api + "sendpoint";
    public static final String claimUrl = api + "claim";
}
