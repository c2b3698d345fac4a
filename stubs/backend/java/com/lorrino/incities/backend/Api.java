// Stands in for the app server's API: every path DataProvider calls, answered from the Store.
package com.lorrino.incities.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.lorrino.incities.backend.Call.Refused;
import com.lorrino.incities.backend.Store.Category;
import com.lorrino.incities.backend.Store.Comment;
import com.lorrino.incities.backend.Store.Follow;
import com.lorrino.incities.backend.Store.Image;
import com.lorrino.incities.backend.Store.Notice;
import com.lorrino.incities.backend.Store.Place;
import com.lorrino.incities.backend.Store.Post;
import com.lorrino.incities.backend.Store.Profile;
import com.lorrino.incities.backend.Store.VideoCategory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.ToLongFunction;

/**
 * One method per path. GET paths read their query, POST paths their JSON body, as DataProvider
 * sends them; each reply is the JSON object the app's listener reads. Lists come newest first in
 * pages of settings.page_size, with paging.next (older, "before" cursor) and paging.previous
 * (newer, "after" cursor) as absolute addresses of this server.
 */
final class Api {

    private final Store store;

    Api(Store store) {
        this.store = store;
    }

    JsonObject handle(Call c) {
        synchronized (store) {
            return route(c);
        }
    }

    private JsonObject route(Call c) {
        String[] parts = c.path.split("/");
        if (parts.length == 3 && "v1.1".equals(parts[0]) && "feed".equals(parts[2])) {
            get(c);
            return feed(c, parts[1]);
        }
        if (parts.length == 2 && "v2.0".equals(parts[0]) && "create_user_post".equals(parts[1])) {
            post(c);
            return createUserPostMultiple(c);
        }
        if (parts.length != 2 || !"v1.1".equals(parts[0])) {
            throw new Refused(404, "No such path: /" + c.path);
        }
        switch (parts[1]) {
            // settings and lists
            case "places": get(c); return places(c);
            case "get_category_tabs": post(c); return categoryTabs();
            case "category_tags": get(c); return categoryTags();
            case "create_new_tag": post(c); return createTag(c);
            case "videoCategory": get(c); return videoCategories();
            case "livevideos": get(c); return liveVideos();
            case "checkUpdates": get(c); return checkUpdates(c);
            case "youtubeapi": get(c); return youtubeApi();
            // feeds
            case "getPost": get(c); return pageFeed(c);
            case "profile_posts": get(c); return profilePosts(c);
            case "tag_posts": get(c); return tagPosts(c);
            case "CategoryVideos": get(c); return categoryVideos(c);
            case "post_details": get(c); return postDetails(c);
            case "facebookSD":
            case "youtube": post(c); return videoSource(c);
            // devices and users
            case "device_users": post(c); return registerDevice(c);
            case "network": post(c); return networkType(c);
            case "existUser": post(c); return existUser(c);
            case "unique_users": post(c); return registerUser(c);
            case "user_id": post(c); return userId(c);
            case "user_profiles": post(c); return setProfile(c);
            case "user_profile_update": post(c); return updateProfile(c);
            case "username_update": post(c); return updateUserName(c);
            case "get_user_name": post(c); return userName(c);
            case "user_image": post(c); return userImage(c);
            case "user_profile_view": post(c); return profileByPhone(c);
            case "user_type": get(c); return userType(c);
            case "user_counts": get(c); return userCounts(c);
            case "getPostCount": get(c); return pageCounts(c);
            case "user_time_update": post(c); return lastUsed(c);
            // posts
            case "create_user_post": post(c); return createUserPost(c);
            case "post_likes": post(c); return like(c);
            case "post_views": post(c); return views(c);
            case "post_comments": post(c); return addComment(c);
            case "postComments": get(c); return comments(c);
            case "user_delete_comment": post(c); return deleteComment(c);
            case "delete_posts": post(c); return deletePost(c);
            case "reports_post": post(c); return report(c);
            // follows and notifications
            case "follow_source": post(c); return follow(c);
            case "users_followed_user": get(c); return followers(c);
            case "user_following_users": get(c); return following(c);
            case "notifications": get(c); return notifications(c);
            case "set_notification_read": post(c); return notificationRead(c);
            // topics, referrals, invitations
            case "subscribe_all": post(c); return subscribeAll(c);
            case "add_subscribe": post(c); return addSubscribe(c);
            case "user_subscriptions": post(c); return userSubscriptions(c);
            case "referals": post(c); return referral(c);
            case "sendInvitations": post(c); return invite(c);
            default:
                throw new Refused(404, "No such path: /" + c.path);
        }
    }

    private static void get(Call c) {
        if (!"GET".equals(c.method)) {
            throw new Refused(405, "Use GET for /" + c.path);
        }
    }

    private static void post(Call c) {
        if (!"POST".equals(c.method)) {
            throw new Refused(405, "Use POST for /" + c.path);
        }
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** The app's registration replies carry the new id as data[0]._fields[0]. */
    private static JsonObject fields(String id) {
        JsonObject row = new JsonObject();
        row.add("_fields", Json.array(List.of(id)));
        JsonArray data = new JsonArray();
        data.add(row);
        return data(data);
    }

    private Profile user(String uuid) {
        Profile user = uuid == null ? null : store.profiles.get(uuid);
        if (user == null || user.page) {
            throw new Refused(404, "Unknown user " + uuid);
        }
        return user;
    }

    private Post existingPost(String id) {
        Post post = store.post(id);
        if (post == null) {
            throw new Refused(404, "Unknown post " + id);
        }
        return post;
    }

    private String setting(String key) {
        return store.settings.get(key).getAsString();
    }

    // ---------------------------------------------------------------- settings and lists

    private JsonObject places(Call c) {
        String placeName = c.q("place_name");
        String stateName = c.q("state_name");
        Place place = store.places.get(0);
        for (Place p : store.places) {
            if (p.city.equalsIgnoreCase(placeName)) {
                place = p;
            }
        }
        // Key/value pairs the app stores as preferences: the names it knows the place by, each
        // mapped to the id it then sends as city_id, state_id, country_id and viral_id.
        List<String> pairs = new ArrayList<>();
        LinkedHashSet<String> keys = new LinkedHashSet<>();
        String[][] names = {
                {placeName, place.cityId}, {place.city, place.cityId},
                {stateName, place.stateId}, {place.state, place.stateId},
                {place.country, place.countryId}, {place.viral, place.viralId}};
        for (String[] name : names) {
            if (name[0] != null && keys.add(name[0])) {
                pairs.add(name[0]);
                pairs.add(name[1]);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("Success", setting("api"));
        row.addProperty("YoutubeAPI", setting("youtube_api_key"));
        row.addProperty("WordCount", setting("word_count"));
        row.add("category", Json.array(pairs));
        JsonArray data = new JsonArray();
        data.add(row);
        return data(data);
    }

    private JsonObject categoryTabs() {
        JsonArray data = new JsonArray();
        for (Category category : store.categories) {
            JsonObject tab = new JsonObject();
            tab.addProperty("uuid", category.uuid);
            tab.addProperty("name", category.name);
            data.add(tab);
        }
        return data(data);
    }

    private JsonObject categoryTags() {
        JsonArray list = new JsonArray();
        for (Category category : store.categories) {
            if (!category.all) {
                JsonObject o = new JsonObject();
                o.addProperty("name", category.name);
                o.addProperty("color_code", category.colorCode);
                o.add("tags", Json.array(category.tags));
                list.add(o);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("category", list);
        JsonObject reply = data(inner);
        reply.addProperty("taglimit", store.settings.get("tag_limit").getAsInt());
        return reply;
    }

    /** Status false means the tag was added; true means it was refused (the app shows an error then). */
    private JsonObject createTag(Call c) {
        Category category = c.b("category") == null ? null : store.category(c.b("category"));
        String tag = c.b("tag") == null ? "" : c.b("tag").replace("#", "").trim();
        boolean refused = category == null || category.all || tag.isEmpty();
        if (!refused) {
            for (String known : category.tags) {
                refused |= known.equalsIgnoreCase(tag);
            }
        }
        if (!refused) {
            category.tags.add(tag);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", refused);
        reply.addProperty("message", refused ? "Tag not added" : "Tag added");
        return reply;
    }

    private JsonObject videoCategories() {
        JsonArray data = new JsonArray();
        for (VideoCategory category : store.videoCategories) {
            JsonObject o = new JsonObject();
            o.addProperty("category_id", category.id);
            o.addProperty("category_name", category.name);
            o.addProperty("category_image", category.image);
            data.add(o);
        }
        return data(data);
    }

    private JsonObject liveVideos() {
        JsonArray data = new JsonArray();
        for (JsonObject channel : store.liveChannels) {
            data.add(channel);
        }
        return data(data);
    }

    private JsonObject checkUpdates(Call c) {
        int version;
        try {
            version = Integer.parseInt(c.required(c.q("version_code"), "version_code"));
        } catch (NumberFormatException e) {
            throw new Refused(400, "version_code is not a number");
        }
        JsonObject o = new JsonObject();
        o.addProperty("days", store.settings.get("update_days").getAsInt());
        o.addProperty("launch_count", store.settings.get("launch_count").getAsInt());
        o.addProperty("rate_count", store.settings.get("rate_count").getAsInt());
        o.addProperty("available", version < store.settings.get("latest_version_code").getAsInt());
        return data(o);
    }

    private JsonObject youtubeApi() {
        JsonObject reply = new JsonObject();
        reply.addProperty("YoutubeAPI", setting("youtube_api_key"));
        return reply;
    }

    // ---------------------------------------------------------------- feeds

    private JsonObject feed(Call c, String tab) {
        Category category = store.category(tab);
        if (category == null) {
            throw new Refused(404, "Unknown feed tab " + tab);
        }
        return envelope(c, store.posts(p -> category.all || category.uuid.equals(p.category)), c.viewer());
    }

    private JsonObject pageFeed(Call c) {
        String id = c.required(c.qid("id"), "id");
        if (!store.profiles.containsKey(id)) {
            throw new Refused(404, "Unknown page " + id);
        }
        return envelope(c, store.posts(p -> id.equals(p.owner)), c.viewer());
    }

    private JsonObject profilePosts(Call c) {
        String uuid = c.required(c.qid("uuid"), "uuid");
        String tab = c.required(c.q("tab"), "tab");
        String viewer = c.qid("user_id") != null ? c.qid("user_id") : c.identity();
        if (!"myposts".equals(tab)) {
            throw new Refused(404, "Unknown profile tab " + tab);
        }
        return envelope(c, store.posts(p -> uuid.equals(p.owner)), viewer);
    }

    private JsonObject tagPosts(Call c) {
        String tag = c.required(c.q("tag"), "tag").replace("#", "").trim();
        return envelope(c, store.posts(p -> p.tags.stream().anyMatch(t -> t.equalsIgnoreCase(tag))), c.viewer());
    }

    private JsonObject categoryVideos(Call c) {
        VideoCategory category = store.videoCategory(c.qid("category_id"), c.q("category"));
        if (category == null) {
            throw new Refused(404, "Unknown video category " + c.q("category_id"));
        }
        return envelope(c, store.posts(p -> p.video() && category.id.equals(p.videoCategory)), c.viewer());
    }

    private JsonObject postDetails(Call c) {
        Post post = store.post(c.required(c.qid("post_id"), "post_id"));
        JsonArray data = new JsonArray();
        if (post != null) {
            data.add(postJson(post, c.viewer()));
        }
        return data(data);
    }

    /** The playable file behind a Facebook or YouTube video id. */
    private JsonObject videoSource(Call c) {
        String video = c.required(c.b("video"), "video");
        for (Post post : store.posts(p -> video.equals(p.videoLink) && p.source != null)) {
            JsonObject reply = new JsonObject();
            reply.addProperty("source", post.source);
            return reply;
        }
        throw new Refused(404, "No source for video " + video);
    }

    /** A page of posts with the ad settings and player flag the feed parsers read. */
    private JsonObject envelope(Call c, List<Post> newestFirst, String viewer) {
        JsonObject reply = new JsonObject();
        JsonArray data = new JsonArray();
        for (Post post : page(c, newestFirst, p -> p.seq, reply)) {
            data.add(postJson(post, viewer));
        }
        reply.add("data", data);
        reply.add("isPlayerCommon", store.settings.get("is_player_common"));
        JsonObject ads = store.settings.getAsJsonObject("ads");
        for (String key : ads.keySet()) {
            reply.add(key, ads.get(key));
        }
        reply.addProperty("share_protocol", setting("share_protocol"));
        return reply;
    }

    /**
     * One page of a newest-first list. "before" gives the items older than its cursor, "after" the
     * items just newer than it; neither gives the newest. Adds the paging links to reply.
     */
    private <T> List<T> page(Call c, List<T> newestFirst, ToLongFunction<T> seq, JsonObject reply) {
        int size = store.settings.get("page_size").getAsInt();
        Long before = cursor(c, "before");
        Long after = cursor(c, "after");
        List<T> page = new ArrayList<>();
        if (after != null) {
            List<T> newer = new ArrayList<>();
            for (T item : newestFirst) {
                if (seq.applyAsLong(item) > after) {
                    newer.add(item);
                }
            }
            page.addAll(newer.subList(Math.max(0, newer.size() - size), newer.size()));
        } else {
            for (T item : newestFirst) {
                if (page.size() < size && (before == null || seq.applyAsLong(item) < before)) {
                    page.add(item);
                }
            }
        }
        long next = page.isEmpty() ? (before != null ? before : 0) : seq.applyAsLong(page.get(page.size() - 1));
        long previous = page.isEmpty() ? (after != null ? after : 0) : seq.applyAsLong(page.get(0));
        JsonObject paging = new JsonObject();
        paging.addProperty("next", c.link("before", next));
        paging.addProperty("previous", c.link("after", previous));
        reply.add("paging", paging);
        return page;
    }

    private static Long cursor(Call c, String key) {
        String value = c.q(key);
        if (value == null) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Refused(400, key + " is not a cursor");
        }
    }

    private JsonObject postJson(Post p, String viewer) {
        Profile owner = store.profiles.get(p.owner);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("post_title", p.title);
        o.addProperty("post_description", p.description);
        o.addProperty("post_source_publish_time", p.pubTime);
        o.addProperty("post_source_link", p.link);
        o.addProperty("post_type", p.type);
        o.addProperty("src_type", p.srcType);
        Image main = p.mainImage();
        if (p.multiPhoto()) {
            JsonArray images = new JsonArray();
            for (Image image : p.images) {
                JsonObject i = new JsonObject();
                i.addProperty("url", image.url);
                i.addProperty("height", image.height);
                i.addProperty("width", image.width);
                images.add(i);
            }
            o.add("post_main_img_link", images);
        } else {
            o.addProperty("post_main_img_link", p.images.isEmpty() ? null : p.images.get(0).url);
        }
        o.addProperty("post_main_img_width", main == null ? 0 : main.width);
        o.addProperty("post_main_img_height", main == null ? 0 : main.height);
        o.addProperty("video_link", p.videoLink);
        o.addProperty("post_color_code", p.colorCode);
        o.add("tags", Json.array(p.tags));
        o.addProperty("post_likes_count", p.likes.size());
        o.addProperty("post_viewed_count", p.views);
        o.addProperty("post_comment_count", p.uncounted ? null : p.comments.size());
        o.addProperty("page_uuid", owner.uuid);
        o.addProperty("page_name", owner.displayName());
        o.addProperty("page_profile_image_url", owner.image);
        o.addProperty("page_about", owner.aboutText());
        o.addProperty("user_verified", owner.verified);
        o.addProperty("like_relation", viewer != null && p.likes.contains(viewer) ? "LIKES_POST" : null);
        o.addProperty("follow_relation", store.follows(viewer, owner.uuid) ? "FOLLOWS" : null);
        return o;
    }

    // ---------------------------------------------------------------- devices and users

    private JsonObject registerDevice(Call c) {
        String id = store.newId("device-", store.devices);
        store.devices.put(id, c.b("device_model") == null ? "unknown" : c.b("device_model"));
        return fields(id);
    }

    private JsonObject networkType(Call c) {
        String uuid = c.required(c.bid("uuid"), "uuid");
        store.networkTypes.put(uuid, c.required(c.b("network_type"), "network_type"));
        JsonObject o = new JsonObject();
        o.addProperty("uuid", uuid);
        o.addProperty("network_type", store.networkTypes.get(uuid));
        return data(o);
    }

    private JsonObject existUser(Call c) {
        String uuid = c.bid("uuid");
        Profile profile = uuid == null ? null : store.profiles.get(uuid);
        JsonObject o = new JsonObject();
        o.addProperty("exists", profile != null && !profile.page);
        return data(o);
    }

    /** Signs a phone number up, or finds the user who already has it. */
    private JsonObject registerUser(Call c) {
        String phone = c.required(c.b("mobile_no"), "mobile_no");
        Profile user = store.userByPhone(phone);
        if (user == null) {
            user = store.newUser(phone, c.bid("uuid"), c.bid("city_id"));
        } else if (c.bid("uuid") != null) {
            user.deviceId = c.bid("uuid");
        }
        return fields(user.uuid);
    }

    private JsonObject userId(Call c) {
        Profile user = store.userByPhone(c.required(c.b("phone"), "phone"));
        JsonObject reply = new JsonObject();
        reply.addProperty("uuid", user == null ? "NotAvailable" : user.uuid);
        return reply;
    }

    private JsonObject setProfile(Call c) {
        Profile user = user(c.bid("uuid"));
        applyProfile(user, c.b("fname"), c.b("lname"), c.b("dob"), c.b("gender"), c.b("status"));
        return data(userJson(user));
    }

    private JsonObject updateProfile(Call c) {
        Profile user = user(c.bid("user_id"));
        applyProfile(user, c.b("first_name"), c.b("last_name"), c.b("dob"), c.b("gender"), c.b("status"));
        if (c.b("email") != null) {
            user.email = c.b("email");
        }
        return data(userJson(user));
    }

    private JsonObject updateUserName(Call c) {
        Profile user = user(c.bid("uuid"));
        applyProfile(user, c.b("fname"), c.b("lname"), c.b("dob"), c.b("gender"), c.b("status"));
        JsonObject o = new JsonObject();
        o.addProperty("user_name", user.userName);
        return data(o);
    }

    /** Sets the given (non-null) fields and gives the user a handle once a first name is known. */
    private void applyProfile(Profile user, String first, String last, String dob, String gender, String status) {
        if (first != null) {
            user.first = first;
        }
        if (last != null) {
            user.last = last;
        }
        if (dob != null) {
            user.dob = dob;
        }
        if (gender != null) {
            user.gender = gender;
        }
        if (status != null) {
            user.status = status;
        }
        if (user.first != null) {
            store.ensureUserName(user);
        }
    }

    private JsonObject userName(Call c) {
        Profile user = user(c.bid("uuid"));
        JsonObject o = new JsonObject();
        o.addProperty("user_name", user.userName);
        return data(o);
    }

    private JsonObject userImage(Call c) {
        Profile user = user(c.bid("uuid"));
        user.image = c.required(c.b("profile_pic"), "profile_pic");
        return data(userJson(user));
    }

    private JsonObject profileByPhone(Call c) {
        Profile user = store.userByPhone(c.required(c.b("mobile_no"), "mobile_no"));
        JsonArray data = new JsonArray();
        if (user != null) {
            data.add(userJson(user));
        }
        return data(data);
    }

    private static JsonObject userJson(Profile user) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", user.uuid);
        o.addProperty("profile_pic", user.image);
        o.addProperty("first_name", user.first);
        o.addProperty("last_name", user.last);
        o.addProperty("user_status", user.status);
        o.addProperty("user_name", user.userName);
        o.addProperty("user_gender", user.gender);
        o.addProperty("user_email", user.email);
        o.addProperty("user_dob", user.dob);
        o.addProperty("user_verified", user.verified);
        return o;
    }

    private JsonObject userType(Call c) {
        String uuid = c.qid("uuid");
        Profile profile = uuid == null ? null : store.profiles.get(uuid);
        JsonObject o = new JsonObject();
        o.addProperty("user_verified", profile == null || profile.verified == null
                ? "User Does not exist" : profile.verified);
        return data(o);
    }

    /** following_count: how many follow uuid; follow_count: how many uuid follows. */
    private JsonObject userCounts(Call c) {
        String uuid = c.required(c.qid("uuid"), "uuid");
        JsonObject o = new JsonObject();
        o.addProperty("post_count", store.posts(p -> uuid.equals(p.owner)).size());
        o.addProperty("following_count", store.followerCount(uuid));
        o.addProperty("follow_count", store.followingCount(uuid));
        o.addProperty("follow_relation", store.follows(c.identity(), uuid) ? "FOLLOWS" : null);
        return data(o);
    }

    /** A page's post count and, as follow_count, its followers (the page screen shows it so). */
    private JsonObject pageCounts(Call c) {
        String id = c.required(c.qid("id"), "id");
        JsonObject o = new JsonObject();
        o.addProperty("post_count", store.posts(p -> id.equals(p.owner)).size());
        o.addProperty("follow_count", store.followerCount(id));
        JsonArray data = new JsonArray();
        data.add(o);
        return data(data);
    }

    private JsonObject lastUsed(Call c) {
        String identity = c.required(c.identity(), "usrId or device_id header");
        Profile profile = store.profiles.get(identity);
        String time = Store.now();
        if (profile != null) {
            profile.lastUsed = time;
        }
        JsonObject o = new JsonObject();
        o.addProperty("last_used", time);
        return data(o);
    }

    // ---------------------------------------------------------------- posts

    /**
     * v1.1 upload: array = [user id, title, kind, publish time, language, language2, text colour,
     * latitude, longitude, width, height, storage path]; image = uploaded links ([thumbnail, video]
     * for a video).
     */
    private JsonObject createUserPost(Call c) {
        List<String> array = Json.strings(Json.asArray(c.body.get("array")));
        if (array.size() < 11) {
            throw new Refused(400, "Missing array");
        }
        List<String> images = Json.strings(Json.asArray(c.body.get("image")));
        String kind = array.get(2);
        String type;
        switch (kind) {
            case "text": type = "UserPostTypeText"; break;
            case "video": type = "UserPostTypeVideo"; break;
            case "gif": type = "UserPostTypeGif"; break;
            case "photo": type = "UserPostTypePhotoSingle"; break;
            default: throw new Refused(400, "Unknown post kind " + kind);
        }
        if (!"text".equals(kind) && images.size() < ("video".equals(kind) ? 2 : 1)) {
            throw new Refused(400, "Missing image links");
        }
        Post post = newPost(array.get(0), type, array.get(1), array.get(3),
                Json.strings(Json.asArray(c.body.get("tags"))), List.of(array.get(4), array.get(5)));
        if (post == null) {
            return published(null);
        }
        int width = number(array.get(9));
        int height = number(array.get(10));
        if ("text".equals(kind)) {
            post.colorCode = array.get(6);
        } else {
            post.images.add(new Image(images.get(0), width, height));
        }
        if ("video".equals(kind)) {
            post.videoLink = images.get(1);
        }
        return published(post);
    }

    /** v2.0 upload: data is the app's UploadFormat (userid, post_title, type, publish_time, language, tags, image[]). */
    private JsonObject createUserPostMultiple(Call c) {
        JsonElement element = c.body.get("data");
        if (element == null || !element.isJsonObject()) {
            throw new Refused(400, "Missing data");
        }
        JsonObject format = element.getAsJsonObject();
        JsonArray images = Json.asArray(format.get("image"));
        if (images == null || images.size() == 0) {
            throw new Refused(400, "Missing image");
        }
        String type = "multiple".equals(Json.str(format, "type")) ? "UserPostTypePhotoMultiple" : "UserPostTypePhotoSingle";
        Post post = newPost(Json.str(format, "userid"), type, Json.str(format, "post_title"),
                Json.str(format, "publish_time"), Json.strings(Json.asArray(format.get("tags"))),
                Json.strings(Json.asArray(format.get("language"))));
        if (post == null) {
            return published(null);
        }
        for (JsonElement e : images) {
            JsonObject image = e.getAsJsonObject();
            String link = Json.str(image, "imgLink") != null ? Json.str(image, "imgLink") : Json.str(image, "url");
            if (link == null) {
                throw new Refused(400, "Image without a link");
            }
            post.images.add(new Image(link, number(Json.str(image, "imgWidth")), number(Json.str(image, "imgHeight"))));
        }
        return published(post);
    }

    /** A new user post, filed under the category of its tags; null when the user is unknown. */
    private Post newPost(String userId, String type, String title, String pubTime, List<String> tags, List<String> languages) {
        String owner = userId == null ? null : userId.replace("\"", "");
        Profile user = owner == null ? null : store.profiles.get(owner);
        if (user == null || user.page) {
            return null;
        }
        Post post = new Post();
        post.id = store.newId("post-", store.posts);
        post.seq = store.nextSeq();
        post.type = type;
        post.srcType = "user";
        post.owner = owner;
        post.title = title;
        post.description = title;
        post.pubTime = pubTime == null || "null".equals(pubTime) ? Store.now() : pubTime;
        post.tags.addAll(tags);
        post.languages.addAll(languages);
        Category category = store.categoryOfTags(tags);
        if (category != null) {
            post.category = category.uuid;
            VideoCategory videoCategory = store.videoCategory(null, category.name);
            if (videoCategory != null) {
                post.videoCategory = videoCategory.id;
            }
        }
        store.posts.put(post.id, post);
        return post;
    }

    private static JsonObject published(Post post) {
        JsonObject reply = new JsonObject();
        reply.addProperty("uuid", post == null ? null : post.id);
        reply.addProperty("status", post == null ? "Unpublished" : "Published");
        return reply;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject like(Call c) {
        String user = c.required(c.bid("uuid"), "uuid");
        Post post = existingPost(c.bid("post_id"));
        String check = c.required(c.b("check"), "check");
        if (!"Liked".equals(check) && !"Unliked".equals(check)) {
            throw new Refused(400, "check must be Liked or Unliked");
        }
        store.like(user, post, "Liked".equals(check));
        JsonObject o = new JsonObject();
        o.addProperty("post_likes_count", post.likes.size());
        o.addProperty("like_relation", post.likes.contains(user) ? "LIKES_POST" : null);
        return data(o);
    }

    /** uuid[i] viewed postId[i]. */
    private JsonObject views(Call c) {
        List<String> viewers = Json.strings(Json.asArray(c.body.get("uuid")));
        List<String> ids = Json.strings(Json.asArray(c.body.get("postId")));
        int counted = 0;
        for (int i = 0; i < Math.min(viewers.size(), ids.size()); i++) {
            Post post = store.post(ids.get(i).replace("\"", ""));
            if (post != null) {
                post.views++;
                counted++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("counted", counted);
        return data(o);
    }

    private JsonObject addComment(Call c) {
        String user = c.required(c.bid("uuid"), "uuid");
        Post post = existingPost(c.bid("post_id"));
        String message = c.required(c.b("message"), "message");
        store.comment(user, post, message, c.b("time") == null ? Store.now() : c.b("time"));
        JsonObject o = new JsonObject();
        o.addProperty("post_comment_count", post.comments.size());
        return data(o);
    }

    private JsonObject comments(Call c) {
        Post post = existingPost(c.qid("post_id"));
        List<Comment> newestFirst = new ArrayList<>(post.comments);
        newestFirst.sort(Comparator.comparingLong((Comment k) -> k.seq).reversed());
        JsonObject reply = new JsonObject();
        JsonArray data = new JsonArray();
        for (Comment comment : page(c, newestFirst, k -> k.seq, reply)) {
            Profile author = store.profiles.get(comment.user);
            JsonObject o = new JsonObject();
            o.addProperty("uuid", comment.user);
            o.addProperty("user_profile_pic", author == null ? null : author.image);
            o.addProperty("user_first_name", author == null ? null : author.page ? author.name : author.first);
            o.addProperty("user_last_name", author == null || author.page ? null : author.last);
            o.addProperty("message", comment.message);
            o.addProperty("comment_time", comment.time);
            data.add(o);
        }
        reply.add("data", data);
        return reply;
    }

    /** The app names a comment by its author, post, text and time. */
    private JsonObject deleteComment(Call c) {
        String user = c.required(c.bid("user_id"), "user_id");
        Post post = existingPost(c.bid("post_id"));
        String message = c.required(c.b("message"), "message");
        String time = c.b("time");
        Comment match = null;
        for (Comment comment : post.comments) {
            if (match == null && comment.user.equals(user) && comment.message.equals(message)
                    && (time == null || time.equals(comment.time))) {
                match = comment;
            }
        }
        if (match == null) {
            throw new Refused(404, "No such comment");
        }
        post.comments.remove(match);
        JsonObject o = new JsonObject();
        o.addProperty("post_comment_count", post.comments.size());
        return data(o);
    }

    private JsonObject deletePost(Call c) {
        String user = c.required(c.bid("user_id"), "user_id");
        Post post = existingPost(c.bid("postId"));
        if (!user.equals(post.owner)) {
            throw new Refused(403, "Only the owner can delete a post");
        }
        post.deleted = true;
        JsonObject o = new JsonObject();
        o.addProperty("deleted", post.id);
        return data(o);
    }

    private JsonObject report(Call c) {
        Post post = existingPost(c.bid("post_id"));
        JsonObject report = new JsonObject();
        report.addProperty("user_id", c.bid("user_id"));
        report.addProperty("post_id", post.id);
        report.addProperty("reasons", c.b("reasons"));
        report.addProperty("post_link", c.b("post_link"));
        report.addProperty("time", Store.now());
        store.reports.add(report);
        int count = 0;
        for (JsonObject r : store.reports) {
            if (post.id.equals(Json.str(r, "post_id"))) {
                count++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("reports", count);
        return data(o);
    }

    // ---------------------------------------------------------------- follows and notifications

    /** follow is the relation before the tap: "FOLLOWS" unfollows, anything else follows. */
    private JsonObject follow(Call c) {
        String follower = c.required(c.bid("user_id"), "user_id");
        String target = c.required(c.bid("page_id"), "page_id");
        if (!store.profiles.containsKey(target)) {
            throw new Refused(404, "Unknown page " + target);
        }
        if (follower.equals(target)) {
            throw new Refused(400, "Cannot follow oneself");
        }
        store.follow(follower, target, !"FOLLOWS".equals(c.b("follow")));
        JsonObject o = new JsonObject();
        o.addProperty("follow_relation", store.follows(follower, target) ? "FOLLOWS" : null);
        o.addProperty("followers", store.followerCount(target));
        return data(o);
    }

    private JsonObject followers(Call c) {
        String id = c.required(c.qid("page_id"), "page_id");
        return followList(c, id, true);
    }

    private JsonObject following(Call c) {
        String id = c.required(c.qid("page_id"), "page_id");
        return followList(c, id, false);
    }

    private JsonObject followList(Call c, String id, boolean followersOfId) {
        String viewer = c.qid("user_id") != null ? c.qid("user_id") : c.identity();
        List<Follow> newestFirst = new ArrayList<>();
        for (Follow follow : store.follows) {
            String other = followersOfId ? follow.follower : follow.target;
            if ((followersOfId ? follow.target : follow.follower).equals(id) && store.profiles.containsKey(other)) {
                newestFirst.add(follow);
            }
        }
        newestFirst.sort(Comparator.comparingLong((Follow f) -> f.seq).reversed());
        JsonObject reply = new JsonObject();
        JsonArray data = new JsonArray();
        for (Follow follow : page(c, newestFirst, f -> f.seq, reply)) {
            Profile profile = store.profiles.get(followersOfId ? follow.follower : follow.target);
            JsonObject o = new JsonObject();
            o.addProperty("uuid", profile.uuid);
            o.addProperty("profile_pic", profile.image);
            o.addProperty("page_about", profile.aboutText());
            o.addProperty("follow_relation", store.follows(viewer, profile.uuid) ? "FOLLOWS" : null);
            o.addProperty("name", profile.displayName());
            o.addProperty("user_name", profile.userName);
            data.add(o);
        }
        reply.add("data", data);
        return reply;
    }

    /**
     * The recipient's notifications, newest first. post_title is the name of the latest actor
     * (the app writes "<name> liked your post" and so on); count is the number of actors.
     */
    private JsonObject notifications(Call c) {
        String user = c.required(c.qid("user_id"), "user_id");
        List<Notice> mine = new ArrayList<>();
        for (Notice notice : store.notices) {
            if (notice.recipient.equals(user) && ("follow".equals(notice.type) || store.post(notice.postId) != null)) {
                mine.add(notice);
            }
        }
        mine.sort(Comparator.comparingLong((Notice n) -> n.seq).reversed());
        JsonArray data = new JsonArray();
        for (Notice notice : mine) {
            Profile actor = store.profiles.get(notice.lastActor);
            JsonObject o = new JsonObject();
            o.addProperty("notification_time", notice.time);
            o.addProperty("read", notice.read);
            o.addProperty("notification_type", notice.type);
            o.addProperty("count", notice.actors.size());
            o.addProperty("event_user_uuid", notice.lastActor);
            o.addProperty("post_title", actor == null ? null : actor.displayName());
            o.addProperty("user_status", actor == null ? null : actor.aboutText());
            if ("follow".equals(notice.type)) {
                o.addProperty("post_type", "follow");
                o.addProperty("uuid", notice.lastActor);
                o.addProperty("post_main_img_link", actor == null ? null : actor.image);
                o.addProperty("video_id", (String) null);
                o.addProperty("post_owner_id", user);
            } else {
                Post post = store.post(notice.postId);
                o.addProperty("post_type", post.type);
                o.addProperty("uuid", post.id);
                o.addProperty("post_main_img_link", post.images.isEmpty() ? null : post.images.get(0).url);
                o.addProperty("video_id", post.videoLink);
                o.addProperty("post_owner_id", post.owner);
            }
            data.add(o);
        }
        return data(data);
    }

    /** Marks read the recipient's notifications of one type on one post; for "follow", all follow ones. */
    private JsonObject notificationRead(Call c) {
        String user = c.required(c.bid("user_id"), "user_id");
        String type = c.b("notification_type");
        String postId = c.bid("post_id");
        int marked = 0;
        for (Notice notice : store.notices) {
            boolean match = notice.recipient.equals(user)
                    && (type == null || type.equals(notice.type))
                    && ("follow".equals(notice.type) ? "follow".equals(type) : notice.postId.equals(postId));
            if (match && !notice.read) {
                notice.read = true;
                marked++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("marked", marked);
        return data(o);
    }

    // ---------------------------------------------------------------- topics, referrals, invitations

    private JsonObject subscribeAll(Call c) {
        return data(Json.array(store.topics(c.required(c.identity(), "usrId or device_id header"))));
    }

    private JsonObject addSubscribe(Call c) {
        String identity = c.required(c.identity(), "usrId or device_id header");
        String topic = c.required(c.b("subscribe"), "subscribe");
        if ("unsubscribe".equals(c.b("type"))) {
            if (store.subscriptions.containsKey(identity)) {
                store.subscriptions.get(identity).remove(topic);
            }
        } else {
            store.subscriptions.computeIfAbsent(identity, k -> new LinkedHashSet<>()).add(topic);
        }
        return data(Json.array(store.topics(identity)));
    }

    private JsonObject userSubscriptions(Call c) {
        JsonObject reply = new JsonObject();
        reply.add("user_subscription", Json.array(store.topics(c.required(c.identity(), "usrId header"))));
        return reply;
    }

    private JsonObject referral(Call c) {
        JsonObject referral = new JsonObject();
        referral.addProperty("user_id", c.required(c.bid("user_id"), "user_id"));
        referral.addProperty("referral_id", c.required(c.bid("referral_id"), "referral_id"));
        referral.addProperty("opened_with", c.b("opened_with"));
        referral.addProperty("time", Store.now());
        store.referrals.add(referral);
        int count = 0;
        for (JsonObject r : store.referrals) {
            if (Json.str(referral, "referral_id").equals(Json.str(r, "referral_id"))) {
                count++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("referrals", count);
        return data(o);
    }

    /** datalist = [inviter id, invite link, inviter name, city, language]; numberArray = the phones. */
    private JsonObject invite(Call c) {
        List<String> details = Json.strings(Json.asArray(c.body.get("datalist")));
        List<String> numbers = Json.strings(Json.asArray(c.body.get("numberArray")));
        if (details.isEmpty() || numbers.isEmpty()) {
            throw new Refused(400, "Missing datalist or numberArray");
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("inviter", details.get(0).replace("\"", ""));
        invitation.add("datalist", c.body.get("datalist"));
        invitation.add("numbers", Json.array(numbers));
        invitation.addProperty("time", Store.now());
        store.invitations.add(invitation);
        int registered = 0;
        for (String number : numbers) {
            if (store.userByPhone(number) != null) {
                registered++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("invited", numbers.size());
        o.addProperty("already_members", registered);
        return data(o);
    }
}
