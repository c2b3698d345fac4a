package com.lorrino.incities.Data;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorrino.incities.R;
import com.lorrino.incities.model.BannerAdsModel;
import com.lorrino.incities.model.MultiPhotoType;
import com.lorrino.incities.model.MultipleUploadArray;
import com.lorrino.incities.model.NativeAdsModel;
import com.lorrino.incities.model.TextType;
import com.lorrino.incities.model.VideoType;
import com.lorrino.incities.model.VideoTypeYT;
import com.lorrino.incities.ui.activity.TagsActivity;
import com.lorrino.incities.ui.utils.SingletonRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and queues the Volley requests for the tag feed and for reporting posts.
 */
public class DataProvider {

	/**
	 * Builds the tag feed URL for the fetch mode and parses the response into model objects, with
	 * ads between them. It passes the list to TagsActivity. A null tag sends no request.
	 */
	public void getTagsFeed(Context context, String tag, String fetchMode, String nextPage,
							SharedPreferences mPrefs) {
		// VolleyLog.DEBUG is a static flag, so this turns off Volley debug logging for every
		// request, not just this one.
		VolleyLog.DEBUG = false;

		JsonObjectRequest getDataRequest;
		String url = null;
		// This list holds mixed model types in display order, ads included.
		final List listItems = new ArrayList<>();

		if(tag != null) {

			// A stored user id selects the logged-in URLs. The same rule picks the id sent with a
			// report.
			if (mPrefs.getString("usrId", null) != null) {

				// Any fetchMode other than First, Refresh or More leaves url null.
				switch (fetchMode) {
					case "First":
						Uri tagsFeedData = Uri
								.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
								.appendQueryParameter("uuid", mPrefs.getString("usrId", null))
								.appendQueryParameter("tag", tag)
								.build();

						url = String.valueOf(tagsFeedData);
						break;
					case "Refresh":
						if (nextPage != null) {

							// The tag and the after cursor are copied from the previous paging
							// link, not taken from the tag argument. A link without them gives
							// null parameters.
							Uri nextUri = Uri.parse(nextPage);
							Uri tagsNextPageFeedData = Uri
									.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
									.appendQueryParameter("uuid", mPrefs.getString("usrId", null))
									.appendQueryParameter("tag", nextUri.getQueryParameter("tag"))
									.appendQueryParameter("after", nextUri.getQueryParameter("after"))
									.build();

							url = String.valueOf(tagsNextPageFeedData);
						} else {
							// This URL is joined as plain text rather than built with Uri.Builder,
							// so the id and tag go in without the percent-encoding
							// appendQueryParameter applies.
							url = context.getString(R.string.url_link) + "v1.1/tag_posts?uuid="
									+ mPrefs.getString("usrId", null) + "&tag="
									+ tag;
						}
						break;
					case "More":

						// More needs nextPage to hold the paging link. Its tag and before cursor
						// are copied from it.
						Uri preUri = Uri.parse(nextPage);
						Uri tagsPrevPageFeedData = Uri
								.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
								.appendQueryParameter("uuid", mPrefs.getString("usrId", null))
								.appendQueryParameter("tag", preUri.getQueryParameter("tag"))
								.appendQueryParameter("before", preUri.getQueryParameter("before"))
								.build();

						url = String.valueOf(tagsPrevPageFeedData);
						break;

				}
			} else {

				// Not logged in: the device id stands in for the user id
				switch (fetchMode) {
					case "First":
						Uri tagsFeedData = Uri
								.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
								.appendQueryParameter("uuid", mPrefs.getString("device_id", null))
								.appendQueryParameter("tag", tag)
								.build();

						url = String.valueOf(tagsFeedData);
						break;
					case "Refresh":
						if (nextPage != null) {

							Uri nextUri = Uri.parse(nextPage);
							Uri tagsNextPageFeedData = Uri
									.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
									.appendQueryParameter("uuid", mPrefs.getString("device_id", null))
									.appendQueryParameter("tag", nextUri.getQueryParameter("tag"))
									.appendQueryParameter("after", nextUri.getQueryParameter("after"))
									.build();

							url = String.valueOf(tagsNextPageFeedData);
						} else {
							url = context.getString(R.string.url_link) + "v1.1/tag_posts?uuid="
									+ mPrefs.getString("device_id", null) + "&tag="
									+ tag;
						}
						break;
					case "More":

						Uri preUri = Uri.parse(nextPage);
						Uri tagsPrevPageFeedData = Uri
								.parse(context.getString(R.string.url_link) + "v1.1/tag_posts").buildUpon()
								.appendQueryParameter("uuid", mPrefs.getString("device_id", null))
								.appendQueryParameter("tag", preUri.getQueryParameter("tag"))
								.appendQueryParameter("before", preUri.getQueryParameter("before"))
								.build();

						url = String.valueOf(tagsPrevPageFeedData);
						break;

				}
			}

			getDataRequest = new JsonObjectRequest(
					Request.Method.GET, url,
					null,
					response -> {
						// Any missing or mistyped field throws JSONException and ends parsing of
						// the whole page. The catch only prints it, so the activity gets nothing
						// for that response, not even the items parsed so far.
						try {

							// An empty data array leaves the list empty, and the step below
							// removes the footer.
							if (response.getJSONArray("data").length() != 0) {
								for (int i = 0; i < response.getJSONArray("data").length(); i++) {

									JSONObject data = (JSONObject) response.getJSONArray("data").get(i);
									// An ad goes into the list before post i, when i > 0 and i is
									// a multiple of ad_position. For example, with ad_position 5
									// and 12 posts the order is posts 0-4, ad, posts 5-9, ad,
									// posts 10-11, giving 14 items.
									if (response.getBoolean("ad_show")) {
										// The ad is added before this post's type is checked. It
										// stays even if the post matches no branch below and is
										// skipped.
										if ("native".equals(response.getString("ad_type"))) {
											if (i > 0 && i % response.getInt("ad_position") == 0){
												NativeAdsModel nativeModel = new NativeAdsModel();
												nativeModel.setAdsUnitId(response.getString("ad_unit_id"));
												listItems.add(nativeModel);
											}
										} else if ("banner".equals(response.getString("ad_type"))) {
											if (i > 0 && i % response.getInt("ad_position") == 0){
												BannerAdsModel bannerModel = new BannerAdsModel();
												bannerModel.setAdsUnitId(response.getString("ad_unit_id"));
												bannerModel.setBannerSize(response.getString("banner_size"));
												listItems.add(bannerModel);
											}
										}
									}
									// Operator precedence matters here: && binds tighter than ||,
									// so isPlayerCommon gates only the YouTube case. Facebook
									// videos, UserPostTypeVideo and VideoTypePost always become a
									// VideoType, whatever the flag says.
									if ((response.getBoolean("isPlayerCommon")) && (data.getString("post_type").equals("PostTypeVideo")) && (data.getString("src_type").equals("youtube")) ||
											(data.getString("post_type").equals("PostTypeVideoFacebook")) && (data.getString("src_type").equals("facebook")) ||
											(data.getString("post_type").equals("UserPostTypeVideo")) ||
											(data.getString("post_type").equals("VideoTypePost"))) {

										VideoType videoTypePost = new VideoType();
										videoTypePost.setPostUuid(data.getString("id"));
										videoTypePost.setPostTitle(data.getString("post_title"));
										videoTypePost.setPostDescription(data.getString("post_description"));
										videoTypePost.setPostPubTime(data.getString("post_source_publish_time"));
										videoTypePost.setPostLink(data.getString("post_source_link"));
										videoTypePost.setPostImage(data.getString("post_main_img_link"));
										videoTypePost.setPostImageWidth(data.getString("post_main_img_width"));
										videoTypePost.setPostImageHeight(data.getString("post_main_img_height"));
										videoTypePost.setPostLike(data.getInt("post_likes_count"));
										videoTypePost.setPostView(data.getInt("post_viewed_count"));

										ArrayList<String> tagsList = new ArrayList<>();
										for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
											tagsList.add(data.getJSONArray("tags").getString(k));
										}
										videoTypePost.setTagsList(tagsList);

										// A JSON null comes back from getString as the text
										// "null", so a null comment count is stored as 0. A
										// missing key still throws.
										if (data.getString("post_comment_count").equals("null")) {
											videoTypePost.setPostComment(0);
										} else {
											videoTypePost.setPostComment(data.getInt("post_comment_count"));
										}
										videoTypePost.setVideoId(data.getString("video_link"));
										videoTypePost.setPostType(data.getString("post_type"));
										videoTypePost.setSrcName(data.getString("src_type"));

										videoTypePost.setPageUuid(data.getString("page_uuid"));
										videoTypePost.setPageName(data.getString("page_name"));
										videoTypePost.setPageImage(data.getString("page_profile_image_url"));
										videoTypePost.setPageAbout(data.getString("page_about"));
										videoTypePost.setIsLiked(data.getString("like_relation"));
										videoTypePost.setIsVerified(data.getString("user_verified"));
										videoTypePost.setIsFollowed(data.getString("follow_relation"));
										videoTypePost.setShareUrl(null);

										listItems.add(videoTypePost);

									} else if ((!response.getBoolean("isPlayerCommon"))
											&& (data.getString("post_type").equals("PostTypeVideo"))
											&& (data.getString("src_type").equals("youtube"))) {

										VideoTypeYT videoTypePost = new VideoTypeYT();
										videoTypePost.setPostUuid(data.getString("id"));
										videoTypePost.setPostTitle(data.getString("post_title"));
										videoTypePost.setPostDescription(data.getString("post_description"));
										videoTypePost.setPostPubTime(data.getString("post_source_publish_time"));
										videoTypePost.setPostLink(data.getString("post_source_link"));
										videoTypePost.setPostImage(data.getString("post_main_img_link"));
										videoTypePost.setPostImageWidth(data.getString("post_main_img_width"));
										videoTypePost.setPostImageHeight(data.getString("post_main_img_height"));
										videoTypePost.setPostLike(data.getInt("post_likes_count"));
										videoTypePost.setPostView(data.getInt("post_viewed_count"));
										videoTypePost.setPostComment(data.getInt("post_comment_count"));
										videoTypePost.setVideoId(data.getString("video_link"));

										ArrayList<String> tagsList = new ArrayList<>();
										for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
											tagsList.add(data.getJSONArray("tags").getString(k));
										}

										videoTypePost.setTagsList(tagsList);
										videoTypePost.setPostType(data.getString("post_type"));
										videoTypePost.setSrcName(data.getString("src_type"));

										videoTypePost.setPageUuid(data.getString("page_uuid"));
										videoTypePost.setPageName(data.getString("page_name"));
										videoTypePost.setPageImage(data.getString("page_profile_image_url"));
										videoTypePost.setPageAbout(data.getString("page_about"));
										videoTypePost.setIsLiked(data.getString("like_relation"));
										videoTypePost.setIsVerified(data.getString("user_verified"));
										videoTypePost.setIsFollowed(data.getString("follow_relation"));

										listItems.add(videoTypePost);

									} else if (("UserPostTypePhotoMultiple".equals(data.getString("post_type")))
											|| ("PostTypePhotoMultiple".equals(data.getString("post_type")))
											|| (data.getString("post_type").equals("PostTypePhotoSingle"))
											|| (data.getString("post_type").equals("UserPostTypePhotoSingle"))
											|| (data.getString("post_type").equals("UserPostTypeGif"))) {

										MultiPhotoType multiPhotoTypePost = new MultiPhotoType();
										multiPhotoTypePost.setPostUuid(data.getString("id"));
										multiPhotoTypePost.setPostTitle(data.getString("post_title"));
										multiPhotoTypePost.setPostDescription(data.getString("post_description"));
										multiPhotoTypePost.setPostPubTime(data.getString("post_source_publish_time"));
										multiPhotoTypePost.setPostLink(data.getString("post_source_link"));

										ArrayList<MultipleUploadArray> mulimage = new ArrayList<>();

										if (("UserPostTypePhotoMultiple".equals(data.getString("post_type")))
												|| ("PostTypePhotoMultiple".equals(data.getString("post_type")))) {

											// The image link holds a JSON array of images
											JSONArray jsonArray = new JSONArray(data.getString("post_main_img_link"));
											// Each element must carry url, height and width, with
											// the sizes as ints, or the whole page fails.
											for (int k = 0; k < jsonArray.length(); k++) {

												MultipleUploadArray multiphoto = new MultipleUploadArray();

												JSONObject jsonObject = jsonArray.getJSONObject(k);
												multiphoto.setImgLink(jsonObject.getString("url"));
												multiphoto.setImgHeight(jsonObject.getInt("height"));
												multiphoto.setImgWidth(jsonObject.getInt("width"));

												mulimage.add(multiphoto);
											}
										}else if((data.getString("post_type").equals("PostTypePhotoSingle"))
												|| (data.getString("post_type").equals("UserPostTypePhotoSingle"))
												|| (data.getString("post_type").equals("UserPostTypeGif"))) {

											MultipleUploadArray multiphoto = new MultipleUploadArray();
											multiphoto.setImgLink(data.getString("post_main_img_link"));
											multiphoto.setImgHeight(data.getInt("post_main_img_height"));
											multiphoto.setImgWidth(data.getInt("post_main_img_width"));

											mulimage.add(multiphoto);
										}

										multiPhotoTypePost.setPostImage(mulimage);
										multiPhotoTypePost.setPostImageWidth(data.getString("post_main_img_width"));
										multiPhotoTypePost.setPostImageHeight(data.getString("post_main_img_height"));
										multiPhotoTypePost.setPostLike(data.getInt("post_likes_count"));
										multiPhotoTypePost.setPostView(data.getInt("post_viewed_count"));

										if (data.getString("post_comment_count").equals("null")) {
											multiPhotoTypePost.setPostComment(0);
										} else {
											multiPhotoTypePost.setPostComment(data.getInt("post_comment_count"));
										}

										ArrayList<String> tagsList = new ArrayList<>();
										for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
											tagsList.add(data.getJSONArray("tags").getString(k));
										}

										multiPhotoTypePost.setTagsList(tagsList);
										multiPhotoTypePost.setPostType(data.getString("post_type"));
										multiPhotoTypePost.setSrcName(data.getString("src_type"));

										multiPhotoTypePost.setPageUuid(data.getString("page_uuid"));
										multiPhotoTypePost.setPageName(data.getString("page_name"));
										multiPhotoTypePost.setPageImage(data.getString("page_profile_image_url"));
										multiPhotoTypePost.setPageAbout(data.getString("page_about"));
										multiPhotoTypePost.setIsLiked(data.getString("like_relation"));
										multiPhotoTypePost.setIsVerified(data.getString("user_verified"));
										multiPhotoTypePost.setIsFollowed(data.getString("follow_relation"));
										multiPhotoTypePost.setShareUrl(null);

										listItems.add(multiPhotoTypePost);

									} else if (data.getString("post_type").equals("PostTypeLink")) {

										// Links without an image are shown as text posts
										switch (data.getString("post_main_img_link")) {
											// A link whose image is JSON null reads as "null" here
											// and is shown as a text post. Any other value is
											// treated as one image URL.
											case "null":

												TextType textTypePost = new TextType();
												textTypePost.setPostUuid(data.getString("id"));
												textTypePost.setPostTitle(data.getString("post_title"));
												textTypePost.setPostDescription(data.getString("post_description"));
												textTypePost.setPostPubTime(data.getString("post_source_publish_time"));
												textTypePost.setPostLink(data.getString("post_source_link"));
												textTypePost.setPostLike(data.getInt("post_likes_count"));
												textTypePost.setPostView(data.getInt("post_viewed_count"));
												textTypePost.setPostComment(data.getInt("post_comment_count"));
												textTypePost.setPostType(data.getString("post_type"));
												textTypePost.setColorCode(data.getString("post_color_code"));
												textTypePost.setSrcName(data.getString("src_type"));

												textTypePost.setPageUuid(data.getString("page_uuid"));
												textTypePost.setPageName(data.getString("page_name"));
												textTypePost.setPageImage(data.getString("page_profile_image_url"));
												textTypePost.setPageAbout(data.getString("page_about"));

												textTypePost.setIsLiked(data.getString("like_relation"));
												textTypePost.setIsVerified(data.getString("user_verified"));
												textTypePost.setIsFollowed(data.getString("follow_relation"));

												ArrayList<String> tagsList = new ArrayList<>();
												for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
													tagsList.add(data.getJSONArray("tags").getString(k));
												}
												textTypePost.setTagsList(tagsList);
												textTypePost.setShareUrl(null);

												listItems.add(textTypePost);
												break;

											// A link with an image becomes a one-photo
											// MultiPhotoType, so it renders like a single photo
											// post.
											default:

												MultiPhotoType multiPhotoTypePost = new MultiPhotoType();
												multiPhotoTypePost.setPostUuid(data.getString("id"));
												multiPhotoTypePost.setPostTitle(data.getString("post_title"));
												multiPhotoTypePost.setPostDescription(data.getString("post_description"));
												multiPhotoTypePost.setPostPubTime(data.getString("post_source_publish_time"));
												multiPhotoTypePost.setPostLink(data.getString("post_source_link"));

												ArrayList<MultipleUploadArray> multiImage = new ArrayList<>();

												MultipleUploadArray multiphoto = new MultipleUploadArray();
												multiphoto.setImgLink(data.getString("post_main_img_link"));
												multiphoto.setImgHeight(data.getInt("post_main_img_height"));
												multiphoto.setImgWidth(data.getInt("post_main_img_width"));

												multiImage.add(multiphoto);
												multiPhotoTypePost.setPostImage(multiImage);

												multiPhotoTypePost.setPostImageWidth(data.getString("post_main_img_width"));
												multiPhotoTypePost.setPostImageHeight(data.getString("post_main_img_height"));
												multiPhotoTypePost.setPostLike(data.getInt("post_likes_count"));
												multiPhotoTypePost.setPostView(data.getInt("post_viewed_count"));

												if (data.getString("post_comment_count").equals("null")) {
													multiPhotoTypePost.setPostComment(0);
												} else {
													multiPhotoTypePost.setPostComment(data.getInt("post_comment_count"));
												}

												ArrayList<String> tags_List = new ArrayList<>();
												for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
													tags_List.add(data.getJSONArray("tags").getString(k));
												}

												multiPhotoTypePost.setTagsList(tags_List);
												multiPhotoTypePost.setPostType(data.getString("post_type"));
												multiPhotoTypePost.setSrcName(data.getString("src_type"));

												multiPhotoTypePost.setPageUuid(data.getString("page_uuid"));
												multiPhotoTypePost.setPageName(data.getString("page_name"));
												multiPhotoTypePost.setPageImage(data.getString("page_profile_image_url"));
												multiPhotoTypePost.setPageAbout(data.getString("page_about"));
												multiPhotoTypePost.setIsLiked(data.getString("like_relation"));
												multiPhotoTypePost.setIsVerified(data.getString("user_verified"));
												multiPhotoTypePost.setIsFollowed(data.getString("follow_relation"));
												multiPhotoTypePost.setShareUrl(null);

												listItems.add(multiPhotoTypePost);
												break;
										}

									} else if ((data.getString("post_type").equals("PostTypeText")) || (data.getString("post_type").equals("UserPostTypeText"))) {

										TextType textTypePost = new TextType();
										textTypePost.setPostUuid(data.getString("id"));
										textTypePost.setPostTitle(data.getString("post_title"));
										textTypePost.setPostDescription(data.getString("post_description"));
										textTypePost.setPostPubTime(data.getString("post_source_publish_time"));
										textTypePost.setPostLink(data.getString("post_source_link"));
										textTypePost.setPostLike(data.getInt("post_likes_count"));

										ArrayList<String> tagsList = new ArrayList<>();
										for (int k = 0; k < data.getJSONArray("tags").length(); k++) {
											tagsList.add(data.getJSONArray("tags").getString(k));
										}

										textTypePost.setTagsList(tagsList);
										textTypePost.setPostView(data.getInt("post_viewed_count"));
										textTypePost.setPostComment(data.getInt("post_comment_count"));
										textTypePost.setPostType(data.getString("post_type"));
										textTypePost.setColorCode(data.getString("post_color_code"));
										textTypePost.setSrcName(data.getString("src_type"));

										textTypePost.setPageUuid(data.getString("page_uuid"));
										textTypePost.setPageName(data.getString("page_name"));
										textTypePost.setPageImage(data.getString("page_profile_image_url"));
										textTypePost.setPageAbout(data.getString("page_about"));

										textTypePost.setIsLiked(data.getString("like_relation"));
										textTypePost.setIsVerified(data.getString("user_verified"));
										textTypePost.setIsFollowed(data.getString("follow_relation"));
										textTypePost.setShareUrl(null);

										listItems.add(textTypePost);

									}

								}

							}


							// Only First and More hand results to the activity. Both cast context
							// to TagsActivity, so this method must be called with that activity.
							// paging.next is read only when the page has posts.
							switch (fetchMode) {
								case "First":
									// An empty page means there is nothing more to load, so only
									// the loading footer is removed.
									if (response.getJSONArray("data").length() != 0) {

										((TagsActivity) context).loadFirstPage(
												listItems, response.getJSONObject("paging").getString("next"));

									} else {
										((TagsActivity) context).removeAdapterLoadingFooter();
									}
									break;
								case "More":
									if (response.getJSONArray("data").length() != 0) {

										((TagsActivity) context).loadMoreFeed(
												listItems, response.getJSONObject("paging").getString("next"));

									} else {
										((TagsActivity) context).removeAdapterLoadingFooter();
									}
									break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					},
					volleyError -> {
						// Failures are only printed. The activity is not told, so its loading
						// footer stays.
						try {
							System.out.println(volleyError.getMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}) {

				@Override
				public Map<String, String> getHeaders() {
					return addHeaders(context, null);
				}

				@Override
				protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
					return super.parseNetworkResponse(response);
				}

			};

			// The timeout is 10 s with one retry. Volley grows the timeout by timeout × multiplier
			// on each retry, so the second attempt waits 20 s. That is up to 30 s in total before
			// the error callback runs.
			getDataRequest.setRetryPolicy(new DefaultRetryPolicy((int) android.text.format.DateUtils.SECOND_IN_MILLIS * 10,
					1,
					1.0f));

			// The shared queue delivers the callbacks above on the main thread, which lets them
			// touch the activity directly.
			SingletonRequestQueue.getInstance(context).addToRequestQueue(getDataRequest);

		}

	}

	/**
	 * Sends a report for a post as a JSON POST. Success is ignored. Only an error whose message
	 * matches the Internet_Exception string shows the no-internet toast.
	 */
	public void reportPost(Context context, SharedPreferences mPrefs, String reportPID, String reasonType, String postLink) {
		VolleyLog.DEBUG = false;

		JsonObjectRequest postReportRequest = new JsonObjectRequest(
				Request.Method.POST,
				context.getString(R.string.url_link) + "v1.1/reports_post",
				null,
				response -> {
				},
				error -> {
					// Some Volley errors carry no message, so the comparison below would fail
					// without this check.
					if (error.getMessage() != null) {
						try {

							if (error.getMessage().equals(context.getString(R.string.Internet_Exception))) {
								showToast(context, context.getString(R.string.No_Internet));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}) {

			@Override
			public Map<String, String> getHeaders() {
				return addHeaders(context, null);
			}

			@Override
			public byte[] getBody() {
				Map<String, String> params = new HashMap<>();

				// A logged-out user reports under the device id.
				if (mPrefs.getString("usrId", null) != null) {
					params.put("user_id", mPrefs.getString("usrId", null));
				} else {
					params.put("user_id", mPrefs.getString("device_id", null));
				}
				params.put("post_id", reportPID);
				params.put("reasons", reasonType);
				params.put("post_link", postLink);

				// getBytes() uses the platform default charset, which is UTF-8 on Android and
				// matches the content type below.
				return new JSONObject(params).toString().getBytes();
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				return super.parseNetworkResponse(response);
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};

		// The timeout and retry settings are the same as for the feed request: up to 30 s over two
		// attempts.
		postReportRequest.setRetryPolicy(new DefaultRetryPolicy((int) android.text.format.DateUtils.SECOND_IN_MILLIS * 10, 1, 1.0f));
		SingletonRequestQueue.getInstance(context).addToRequestQueue(postReportRequest);

	}

}
