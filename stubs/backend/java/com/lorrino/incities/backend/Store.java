// Stands in for the app server's database: devices, users, pages, posts, likes, comments, follows, tags and notifications.
package com.lorrino.incities.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The server's whole state, kept in memory and filled from the seed file. Every record that can be
 * listed newest first carries a sequence number from one counter, which the paging cursors use.
 * Callers hold the store's lock (Api synchronizes on it).
 */
final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
            .withZone(ZoneOffset.UTC);

    static final class Place {
        String city, cityId, state, stateId, country, countryId, viral, viralId;
    }

    static final class Category {
        String uuid, name, colorCode;
        boolean all;
        final List<String> tags = new ArrayList<>();
    }

    static final class VideoCategory {
        String id, name, image;
    }

    /** A page or a user: both own posts and can be followed. */
    static final class Profile {
        String uuid;
        boolean page;
        String name;
        String userName, image, about, verified;
        String phone, first, last, dob, gender, email, status, deviceId, cityId;
        String lastUsed;

        String displayName() {
            if (page) {
                return name;
            }
            String full = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
            return full.isEmpty() ? userName : full;
        }

        String aboutText() {
            return page ? about : status;
        }
    }

    static final class Image {
        final String url;
        final int width, height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

    static final class Comment {
        long seq;
        String user, message, time;
    }

    static final class Post {
        String id;
        long seq;
        String type, srcType, owner, category, videoCategory;
        String title, description, pubTime, link, videoLink, source, colorCode;
        final List<Image> images = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        final List<String> languages = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        int views;
        boolean deleted;
        /** Its comments were never counted: the count goes out as null, as the app's server sends it. */
        boolean uncounted;

        boolean multiPhoto() {
            return "PostTypePhotoMultiple".equals(type) || "UserPostTypePhotoMultiple".equals(type);
        }

        boolean video() {
            return "PostTypeVideo".equals(type) || "PostTypeVideoFacebook".equals(type)
                    || "UserPostTypeVideo".equals(type) || "VideoTypePost".equals(type);
        }

        /** The tallest image gives the post's own size, as the app's upload does. */
        Image mainImage() {
            Image tallest = null;
            for (Image image : images) {
                if (tallest == null || image.height > tallest.height) {
                    tallest = image;
                }
            }
            return tallest;
        }
    }

    static final class Follow {
        long seq;
        String follower, target;
    }

    /** One notification row: the actors of one kind of event on one post (or of follows) for one recipient. */
    static final class Notice {
        long seq;
        String recipient, type, postId, lastActor, time;
        final Set<String> actors = new LinkedHashSet<>();
        boolean read;
    }

    final String base;
    final Media media = new Media();
    JsonObject settings;
    final List<Place> places = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<VideoCategory> videoCategories = new ArrayList<>();
    final List<JsonObject> liveChannels = new ArrayList<>();
    final Map<String, Profile> profiles = new LinkedHashMap<>();
    final Map<String, String> devices = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, Set<String>> subscriptions = new LinkedHashMap<>();
    final Map<String, String> networkTypes = new LinkedHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> referrals = new ArrayList<>();
    final List<JsonObject> invitations = new ArrayList<>();
    private long seq;

    Store(String base, JsonObject seed) throws IOException {
        this.base = base;
        load(seed);
    }

    long nextSeq() {
        return ++seq;
    }

    static String now() {
        return TIME.format(Instant.now());
    }

    /** Seed paths under media/ become absolute addresses on this server. */
    String url(String value) {
        return value != null && value.startsWith("media/") ? base + value : value;
    }

    String newId(String prefix, Map<String, ?> taken) {
        String id;
        do {
            id = prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        } while (taken.containsKey(id));
        return id;
    }

    // ---------------------------------------------------------------- queries

    List<Post> posts(Predicate<Post> filter) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts.values()) {
            if (!post.deleted && filter.test(post)) {
                list.add(post);
            }
        }
        list.sort(Comparator.comparingLong((Post p) -> p.seq).reversed());
        return list;
    }

    Post post(String id) {
        Post post = id == null ? null : posts.get(id);
        return post == null || post.deleted ? null : post;
    }

    Profile userByPhone(String phone) {
        String wanted = digits(phone);
        for (Profile profile : profiles.values()) {
            if (!profile.page && profile.phone != null && !wanted.isEmpty() && digits(profile.phone).equals(wanted)) {
                return profile;
            }
        }
        return null;
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9+]", "");
    }

    Category category(String idOrName) {
        for (Category category : categories) {
            if (category.uuid.equals(idOrName) || category.name.equalsIgnoreCase(idOrName)) {
                return category;
            }
        }
        return null;
    }

    /** The category of the first tag that some category lists. */
    Category categoryOfTags(List<String> tags) {
        for (String tag : tags) {
            for (Category category : categories) {
                for (String known : category.tags) {
                    if (known.equalsIgnoreCase(tag)) {
                        return category;
                    }
                }
            }
        }
        return null;
    }

    VideoCategory videoCategory(String id, String name) {
        for (VideoCategory category : videoCategories) {
            if (category.id.equals(id) || (id == null && category.name.equalsIgnoreCase(name))) {
                return category;
            }
        }
        return null;
    }

    boolean follows(String follower, String target) {
        if (follower == null) {
            return false;
        }
        for (Follow follow : follows) {
            if (follow.follower.equals(follower) && follow.target.equals(target)) {
                return true;
            }
        }
        return false;
    }

    int followerCount(String target) {
        int n = 0;
        for (Follow follow : follows) {
            if (follow.target.equals(target)) {
                n++;
            }
        }
        return n;
    }

    int followingCount(String follower) {
        int n = 0;
        for (Follow follow : follows) {
            if (follow.follower.equals(follower)) {
                n++;
            }
        }
        return n;
    }

    /** Topics an identity listens to: the global ones, one per followed profile, and those it added. */
    List<String> topics(String identity) {
        Set<String> topics = new LinkedHashSet<>();
        for (JsonElement topic : settings.getAsJsonArray("topics")) {
            topics.add(topic.getAsString());
        }
        for (Follow follow : follows) {
            if (follow.follower.equals(identity)) {
                topics.add("follower-" + follow.target);
            }
        }
        Set<String> added = subscriptions.get(identity);
        if (added != null) {
            topics.addAll(added);
        }
        return new ArrayList<>(topics);
    }

    // ---------------------------------------------------------------- changes

    Profile newUser(String phone, String deviceId, String cityId) {
        Profile user = new Profile();
        user.uuid = newId("user-", profiles);
        user.phone = phone;
        user.deviceId = deviceId;
        user.cityId = cityId;
        profiles.put(user.uuid, user);
        return user;
    }

    /** Gives a user a unique handle made from the first name, once. */
    void ensureUserName(Profile user) {
        if (user.userName != null) {
            return;
        }
        String stem = user.first == null ? "" : user.first.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        if (stem.isEmpty()) {
            stem = "user";
        }
        Set<String> taken = new LinkedHashSet<>();
        for (Profile profile : profiles.values()) {
            if (profile.userName != null) {
                taken.add(profile.userName);
            }
        }
        int n = 1000 + profiles.size();
        while (taken.contains(stem + n)) {
            n++;
        }
        user.userName = stem + n;
    }

    /** Adds or removes a like; the post's owner gets or loses the actor in a "liked" notification. */
    boolean like(String user, Post post, boolean liked) {
        boolean changed = liked ? post.likes.add(user) : post.likes.remove(user);
        if (changed) {
            if (liked) {
                notify(post.owner, "liked", post.id, user);
            } else {
                unnotify(post.owner, "liked", post.id, user);
            }
        }
        return changed;
    }

    /** Adds a comment: the owner is told ("comment"), and so is everyone else who commented ("other_post_comment"). */
    Comment comment(String user, Post post, String message, String time) {
        Comment comment = new Comment();
        comment.seq = nextSeq();
        comment.user = user;
        comment.message = message;
        comment.time = time;
        Set<String> others = new LinkedHashSet<>();
        for (Comment earlier : post.comments) {
            others.add(earlier.user);
        }
        post.comments.add(comment);
        notify(post.owner, "comment", post.id, user);
        for (String other : others) {
            if (!other.equals(post.owner)) {
                notify(other, "other_post_comment", post.id, user);
            }
        }
        return comment;
    }

    /** Follows or unfollows; the target gets or loses the follower in its "follow" notification. */
    boolean follow(String follower, String target, boolean follow) {
        if (follow) {
            if (follows(follower, target)) {
                return false;
            }
            Follow f = new Follow();
            f.seq = nextSeq();
            f.follower = follower;
            f.target = target;
            follows.add(f);
            notify(target, "follow", "", follower);
            return true;
        }
        boolean removed = follows.removeIf(f -> f.follower.equals(follower) && f.target.equals(target));
        if (removed) {
            unnotify(target, "follow", "", follower);
        }
        return removed;
    }

    private Notice notice(String recipient, String type, String postId) {
        for (Notice notice : notices) {
            if (notice.recipient.equals(recipient) && notice.type.equals(type) && notice.postId.equals(postId)) {
                return notice;
            }
        }
        return null;
    }

    private void notify(String recipient, String type, String postId, String actor) {
        if (recipient == null || recipient.equals(actor)) {
            return;
        }
        Notice notice = notice(recipient, type, postId);
        if (notice == null) {
            notice = new Notice();
            notice.recipient = recipient;
            notice.type = type;
            notice.postId = postId;
            notices.add(notice);
        }
        notice.actors.remove(actor);
        notice.actors.add(actor);
        notice.lastActor = actor;
        notice.seq = nextSeq();
        notice.time = now();
        notice.read = false;
    }

    private void unnotify(String recipient, String type, String postId, String actor) {
        Notice notice = notice(recipient, type, postId);
        if (notice == null || !notice.actors.remove(actor)) {
            return;
        }
        if (notice.actors.isEmpty()) {
            notices.remove(notice);
        } else if (actor.equals(notice.lastActor)) {
            String last = null;
            for (String remaining : notice.actors) {
                last = remaining;
            }
            notice.lastActor = last;
        }
    }

    // ---------------------------------------------------------------- seed

    private void load(JsonObject seed) throws IOException {
        settings = seed.getAsJsonObject("settings");
        JsonObject mediaSeed = seed.getAsJsonObject("media");
        for (JsonElement e : mediaSeed.getAsJsonArray("images")) {
            JsonObject image = e.getAsJsonObject();
            media.addImage(image.get("name").getAsString(), image.get("color").getAsString(),
                    image.get("width").getAsInt(), image.get("height").getAsInt());
        }
        for (JsonElement e : mediaSeed.getAsJsonArray("videos")) {
            media.addVideo(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject o = e.getAsJsonObject();
            Place place = new Place();
            place.city = Json.str(o, "city");
            place.cityId = Json.str(o, "city_id");
            place.state = Json.str(o, "state");
            place.stateId = Json.str(o, "state_id");
            place.country = Json.str(o, "country");
            place.countryId = Json.str(o, "country_id");
            place.viral = Json.str(o, "viral");
            place.viralId = Json.str(o, "viral_id");
            places.add(place);
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category category = new Category();
            category.uuid = Json.str(o, "uuid");
            category.name = Json.str(o, "name");
            category.colorCode = Json.str(o, "color_code");
            category.all = o.has("all") && o.get("all").getAsBoolean();
            category.tags.addAll(Json.strings(o.getAsJsonArray("tags")));
            categories.add(category);
        }
        for (JsonElement e : seed.getAsJsonArray("video_categories")) {
            JsonObject o = e.getAsJsonObject();
            VideoCategory category = new VideoCategory();
            category.id = Json.str(o, "category_id");
            category.name = Json.str(o, "category_name");
            category.image = checkedUrl(Json.str(o, "category_image"));
            videoCategories.add(category);
        }
        for (JsonElement e : seed.getAsJsonArray("live_channels")) {
            JsonObject channel = e.getAsJsonObject().deepCopy();
            channel.addProperty("src_profile_image_url", checkedUrl(Json.str(channel, "src_profile_image_url")));
            liveChannels.add(channel);
        }
        for (JsonElement e : seed.getAsJsonArray("pages")) {
            JsonObject o = e.getAsJsonObject();
            Profile page = new Profile();
            page.page = true;
            page.uuid = Json.str(o, "uuid");
            page.name = Json.str(o, "name");
            page.userName = Json.str(o, "user_name");
            page.image = checkedUrl(Json.str(o, "image"));
            page.about = Json.str(o, "about");
            page.verified = Json.str(o, "verified");
            profiles.put(page.uuid, page);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            Profile user = new Profile();
            user.uuid = Json.str(o, "uuid");
            user.phone = Json.str(o, "mobile_no");
            user.first = Json.str(o, "first_name");
            user.last = Json.str(o, "last_name");
            user.userName = Json.str(o, "user_name");
            user.dob = Json.str(o, "dob");
            user.gender = Json.str(o, "gender");
            user.email = Json.str(o, "email");
            user.status = Json.str(o, "status");
            user.image = checkedUrl(Json.str(o, "profile_pic"));
            user.verified = Json.str(o, "verified");
            user.cityId = places.get(0).cityId;
            profiles.put(user.uuid, user);
        }
        // Older posts first, so that sequence numbers follow publication order.
        List<JsonObject> postSeeds = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            postSeeds.add(e.getAsJsonObject());
        }
        postSeeds.sort(Comparator.comparingLong((JsonObject o) -> o.get("minutes_ago").getAsLong()).reversed());
        for (JsonObject o : postSeeds) {
            Post post = new Post();
            post.id = Json.str(o, "id");
            post.seq = nextSeq();
            post.type = Json.str(o, "post_type");
            post.srcType = Json.str(o, "src_type");
            post.owner = Json.str(o, "owner");
            if (!profiles.containsKey(post.owner)) {
                throw new IOException("Seed post " + post.id + " has an unknown owner " + post.owner);
            }
            post.category = Json.str(o, "category");
            post.videoCategory = Json.str(o, "video_category");
            post.title = Json.str(o, "title");
            post.description = Json.str(o, "description");
            post.link = Json.str(o, "link");
            post.colorCode = Json.str(o, "color_code");
            post.pubTime = TIME.format(Instant.now().minusSeconds(60 * o.get("minutes_ago").getAsLong()));
            post.videoLink = checkedUrl(Json.str(o, "video_link"));
            post.source = checkedUrl(Json.str(o, "source"));
            if (o.has("image")) {
                post.images.add(seedImage(Json.str(o, "image")));
            }
            if (o.has("images")) {
                for (String image : Json.strings(o.getAsJsonArray("images"))) {
                    post.images.add(seedImage(image));
                }
            }
            post.tags.addAll(Json.strings(o.getAsJsonArray("tags")));
            posts.put(post.id, post);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonObject o = e.getAsJsonObject();
            follow(Json.str(o, "follower"), Json.str(o, "target"), true);
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            JsonObject o = e.getAsJsonObject();
            like(Json.str(o, "user"), seedPost(Json.str(o, "post")), true);
        }
        for (JsonElement e : seed.getAsJsonArray("views")) {
            JsonObject o = e.getAsJsonObject();
            seedPost(Json.str(o, "post")).views += o.get("count").getAsInt();
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            comment(Json.str(o, "user"), seedPost(Json.str(o, "post")), Json.str(o, "message"),
                    TIME.format(Instant.now().minusSeconds(60 * o.get("minutes_ago").getAsLong())));
        }
    }

    private Post seedPost(String id) throws IOException {
        Post post = posts.get(id);
        if (post == null) {
            throw new IOException("Seed names an unknown post " + id);
        }
        return post;
    }

    private Image seedImage(String path) throws IOException {
        Media.Item item = path.startsWith("media/") ? media.get(path.substring("media/".length())) : null;
        if (item == null) {
            throw new IOException("Seed names an unknown image " + path);
        }
        return new Image(url(path), item.width, item.height);
    }

    /** Resolves a media path and makes sure the seed listed the file. */
    private String checkedUrl(String value) throws IOException {
        if (value != null && value.startsWith("media/") && media.get(value.substring("media/".length())) == null) {
            throw new IOException("Seed names an unknown media file " + value);
        }
        return url(value);
    }
}
