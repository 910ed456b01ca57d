/*
 * Fetches one kind of home-page JSON, chosen by an int type, on a background thread and keeps a
 * copy of it under the app's files directory, reporting the outcome through a SuggestCallback.
 * doInBackground drives the flow: fetchJson, then isErrorResponse, falling back to readCachedJson,
 * then isChanged, clearIconCache and writeCache, and for types 6 and 7 a file download with
 * downloadFile. onPostExecute then hands the resulting string to callback.onDataLoaded on the UI
 * thread. The public static parse, read and download helpers use no task state. The fields type,
 * dataDir and currentJson are shared between the background step and onPostExecute.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.dalvovio.browser.R;
import com.dalvovio.browser.channel.ChannelManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//定义搜索界面的推荐异步执行任务函数
public class SuggestLoadTask extends AsyncTask<Void, Void, Void> {
	private int lastIndex = -1;
	/**
	 * Selects both the endpoint in fetchJson and the cache file name; types 0 and 3 to 7 have
	 * their own endpoints, while every other value goes to the navigator endpoint.
	 */
	int type;
	private Context context;
	private SuggestCallback callback;
	private Handler handler = new IconLoadHandler(this);
	String dataDir;
	List<TopicMap> sections;
	Map<Integer, TopicItem> suggestItems;
	/**
	 * Written in doInBackground and read in onPostExecute, so it may hold fresh network JSON, an
	 * error response, the cached copy or null.
	 */
	private String currentJson;

	public SuggestLoadTask(Context context, SuggestCallback callback,
			int type) {
		this.context = context;
		this.callback = callback;
		this.type = type;
		// Captured once here so the background methods can build paths such as dataDir +
		// "/json/web.json" without going back to the Context.
		dataDir = context.getFilesDir().getAbsolutePath();
	}

	//根据参数类型获取不同的数据源url
	private String fetchJson(int type) {
		HttpGet request = null;
		switch (type) {
		case 0:
		//访问搜索的url
			request = new HttpGet(
					"http://suggest.homepage.example/api/v2/tv/site/hot?browser_type=1");
			break;
		case 3:
		//访问最热频道
			request = new HttpGet(
					"http://suggest.homepage.example/api/v2/tv/video/hot");
			break;
		case 4:
		//访问专辑频道
			request = new HttpGet(
					"http://suggest.homepage.example/api/v2/tv/video/album");
			break;
		case 5:
		//访问item
			request = new HttpGet(
					"http://suggest.homepage.example/api/v2/tv/video/item");
			break;
		case 6:
		//访问启动界面
			request = new HttpGet(
					"http://suggest.homepage.example/api/v2/tv/bootscreen/show?browser_type=1");
			break;
		case 7://file
		//访问文件
			request = new HttpGet(
					"http://suggest.homepage.example/api/v2/tv/file/detail");
			break;
		// Any other type, including 1 and 2, is sent as the type query parameter, so type 1 asks
		// for type=1.
		default:
			request = new HttpGet(
					"http://navigator.boxtv.example/iptv/api/box/getNavigator.json?type="
							+ type);
			break;
		}
		//返回json
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// Both the connect timeout and the read timeout are 3000 ms, so a stalled server makes
			// the call fail rather than hold the task indefinitely.
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
			HttpResponse response = httpclient.execute(request);
			// Only a 200 body is returned; any other status or any exception yields null, which
			// doInBackground treats as no answer and replaces with the cached copy.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is made on every call, and shutting it down in finally releases its
			// connections whether execute returned or threw.
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Returns true when the cached file for the type is missing, unreadable or holds text that is
	 * not exactly equal to json, so any difference, even whitespace, counts as a change.
	 */
	private boolean isChanged(String json, int type) {
		String path = null;
		switch (type) {
		case 0:
			path = dataDir + "/json/" + "web.json";
			break;
		case 1:
			path = dataDir + "/json/" + "video.json";
			break;
		case 2:
			path = dataDir + "/json/" + "other.json";
			break;
		case 3:
			path = dataDir
					+ "/json/" + "video_hot.json";
			break;
		case 4:
			path = dataDir + "/json/"
					+ "video_album.json";
			break;
		case 5:
			path = dataDir + "/json/"
					+ "video_list.json";
			break;
		case 6:
			path = dataDir + "/json/" + "boot_image.json";
			break;
		default:
			break;
		}
		File cacheFile = new File(path);
		if (cacheFile.exists()) {
			try (InputStream is = new FileInputStream(cacheFile)) {
				int k = 0;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((k = is.read()) != -1) {
					baos.write(k);
				}
				// baos.toString() decodes with the platform default charset, which on Android is
				// UTF-8, matching the UTF-8 that writeCache writes.
				String cacheJson = baos.toString();
				boolean isEqual = cacheJson.equals(json);
				baos.flush();
				baos.close();
				return !isEqual;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {
			return true;
		}
		// A read failure, including OutOfMemoryError on a very large file, also counts as changed,
		// so the fresh json is written over the old copy.
		return true;
	}

	/**
	 * Returns null when the file does not exist or the type is outside 0 to 7.
	 */
	private String readCachedJson(int type) {
		String json = null;
		// The file is picked from the task's type field, so the result follows the type given to
		// the constructor.
		switch (this.type) {
		case 0:
			json = readFile(new File(context.getFilesDir().getAbsolutePath()
					+ "/json/web.json"));
			break;
		case 1:
			json = readFile(new File(context.getFilesDir().getAbsolutePath()
					+ "/json/video.json"));
			break;
		case 2:
			json = readFile(new File(context.getFilesDir().getAbsolutePath()
					+ "/json/other.json"));
			break;
		case 3:
			json = readFile(new File(context.getFilesDir().getAbsolutePath()
					+ "/json/"
					+ "video_hot.json"));
			break;
		case 4:
			json = readFile(new File(context.getFilesDir().getAbsolutePath()
					+ "/json/"
					+ "video_album.json"));
			break;
		case 5:
			json = readFile(new File(context.getFilesDir().getAbsolutePath()
					+ "/json/"
					+ "video_list.json"));
			break;
		case 6:
			json = readFile(new File(context.getFilesDir().getAbsolutePath()
					+ "/json/" + "boot_image.json"));
			break;
		case 7:
			json = readFile(new File(context.getFilesDir().getAbsolutePath()
					+ "/json/" + "suggest_db.json"));
			break;
		}
		return json;
	}

	@Override
	protected Void doInBackground(Void... ignore) {
		// Cancellation is checked only once, before the request; a request already in flight runs
		// to the end.
		if (!isCancelled()) {
			currentJson = fetchJson(type);
			// A null fetch for type 7 fails this test and goes to the else branch, which reads
			// suggest_db.json back and reports it with changed false.
			if (currentJson != null && this.type == 7) {
				if (!isErrorResponse(currentJson)) {

					// With no cache, readCachedJson returns null and parseVersion(null) gives an
					// entry that keeps SuggestEntry's initial version; for example, a cached
					// version of 1.2 against a new 1.3 triggers a download of hot.db into the
					// app's databases folder.
					SuggestEntry oldFile = parseVersion(readCachedJson(7));
					SuggestEntry newFile = parseVersion(currentJson);
					if (newFile.version > oldFile.version) {
						// The version is cached only once its database is in, so a failed
						// download is tried again on the next check.
						if (downloadFile(
								newFile.url,
								"/data/data/" + context.getPackageName()
										+ "/databases/", "hot.db")) {
							// 写缓存
							writeCache(currentJson, type);
						}
					}
				}
			} else {
				// changed stays false on every fallback path, so neither the icons nor the cache
				// file are touched when the network answer is missing or an error.
				boolean changed = false;
				if (currentJson != null) {
					if (isErrorResponse(currentJson)) {
						// For type 6, an error that is not the missing-boot-screen case leaves
						// currentJson as the error response itself rather than the cached copy.
						if (type == 6) {
							if (isBootScreenMissing(currentJson)) {
								deleteBootImage();
								// The early return skips onDataChecked, yet onPostExecute still
								// passes the error JSON to onDataLoaded.
								return null;
							}
						} else {
							// The cached copy may itself be null when nothing was ever stored.
							currentJson = readCachedJson(type);
						}
					} else {
						changed = isChanged(currentJson, type);
					}
				} else {
					currentJson = readCachedJson(type);
				}
				if (changed) {
					// Icons are cleared before the callback hears of the change and the cache is
					// written only after it, so during onDataChecked the old JSON file is still on
					// disk.
					clearIconCache(type);
				}
				if (callback != null) {
					// Runs on the background thread, not the UI thread.
					callback.onDataChecked(type, changed);
				}
				if (changed) {
					writeCache(currentJson, type);
				}
				// changed can only be true when currentJson was a non-null, non-error response, so
				// parseBootImage always gets a string here; a missing image URL makes downloadFile
				// return false, and the image is deleted.
				if (type == 6 && changed) {
					// 下载新的启动界面图片
					IconEntry entry = parseBootImage(currentJson);
					// A failed download drops the cached answer as well, so the next check
					// fetches the image again.
					if (!downloadFile(entry.url, dataDir + "/bootimage/",
							"bootimage.png")) {
						deleteBootImage();
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after doInBackground; currentJson here may be null, so callbacks
		// must handle a null string.
		if (!isCancelled() && callback != null) {
			callback.onDataLoaded(type, currentJson);
		}
	}

	@Override
	protected void onCancelled() {
		// When the task is cancelled, AsyncTask calls this instead of onPostExecute, so the
		// callback gets exactly one of onDataLoaded or onLoadCancelled.
		if (callback != null) {
			callback.onLoadCancelled();
		}
		super.onCancelled();
	}

	/**
	 * Returns true only when a 200 response was copied to storePath + storeName to the end of the
	 * stream; a null url, another status or an IOException gives false, and a failure mid-copy
	 * leaves a partial file behind.
	 */
	private boolean downloadFile(String url, String storePath, String storeName) {
		boolean done = false;
		if (url != null) {
			try {
				HttpURLConnection imageConn = (HttpURLConnection) new URL(url)
						.openConnection();
				imageConn.setConnectTimeout(3000);
				imageConn.setDoInput(true);
				imageConn.setUseCaches(false);
				if (imageConn.getResponseCode() == 200) {
					InputStream is = imageConn.getInputStream();
					File store = new File(storePath);
					if (!store.exists()) {
						store.mkdirs();
					}
					File storeFile = new File(storePath + storeName);
					// An existing file is deleted and created again, so the new download never
					// mixes with old bytes.
					if (!storeFile.exists()) {
						storeFile.createNewFile();
					} else {
						storeFile.delete();
						storeFile.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(storeFile);
					byte[] buffer = new byte[2048];
					int size = -1;
					// Copies in 2048-byte chunks; done is set only when read returns -1.
					while (true) {
						size = is.read(buffer, 0, buffer.length);
						if (size == -1) {
							is.close();
							fos.close();
							done = true;
							break;
						} else {
							fos.write(buffer, 0, size);
						}
					}
				}
				imageConn.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return done;
	}

	/**
	 * Deletes the files directly inside the icon folder for the task's type field, webs for 0 and
	 * videos for 1; any other type deletes nothing.
	 */
	public void clearIconCache(int type) {
		switch (this.type) {
		case 0:
			File webDir = new File(dataDir + "/icon/webs/");
			if (webDir.exists()) {
				File[] files = webDir.listFiles();
				for (int j = 0; j < files.length; j++) {
					files[j].delete();
				}
			}
			break;
		case 1:
			File videoDir = new File(dataDir + "/icon/videos/");
			if (videoDir.exists()) {
				File[] files = videoDir.listFiles();
				for (int j = 0; j < files.length; j++) {
					files[j].delete();
				}
			}
			break;
		}
	}

	/**
	 * A null json writes nothing, and the json folder is created on first use.
	 */
	private void writeCache(String json, int type) {
		if (json != null) {
			try {
				File dir = new File(dataDir + "/json/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// cacheFile starts as the folder itself, so for a type with no case, opening the
				// stream fails with an IOException that is caught and nothing is written.
				File cacheFile = dir;
				switch (type) {
				case 0:
					cacheFile = new File(dataDir + "/json/" + "web.json");
					break;
				case 1:
					cacheFile = new File(dataDir + "/json/" + "video.json");
					break;
				case 2:
					cacheFile = new File(dataDir + "/json/" + "other.json");
					break;
				case 3:
					cacheFile = new File(dataDir + "/json/"
							+ "video_hot.json");
					break;
				case 4:
					cacheFile = new File(dataDir + "/json/"
							+ "video_album.json");
					break;
				case 5:
					cacheFile = new File(dataDir + "/json/"
							+ "video_list.json");
					break;
				case 6:
					cacheFile = new File(dataDir + "/json/"
							+ "boot_image.json");
					break;
				case 7:
					cacheFile = new File(dataDir + "/json/"
							+ "suggest_db.json");
					break;
				}
				if (!cacheFile.exists()) {
					cacheFile.createNewFile();
				}
				// FileOutputStream truncates the file, so the new JSON fully replaces the old one.
				FileOutputStream fos = new FileOutputStream(cacheFile);
				try {
					OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
					osw.write(json);
					// The writer is flushed before fos is closed, because closing only the
					// underlying stream would drop text still held in the writer's buffer.
					osw.flush();
				} finally {
					fos.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a new IconLoadThread with this task and the given type on each call.
	 */
	void startWorker(int type) {
		(new IconLoadThread(this, type)).start();
	}

	/**
	 * Fields are set only when the keys are present under "data"; null or malformed JSON returns a
	 * fresh entry with its initial values, and a version of 2 is read as 2.0.
	 */
	private SuggestEntry parseVersion(String json) {
		SuggestEntry entry = new SuggestEntry(this);
		if (json != null) {
			try {
				JSONObject rootObject = new JSONObject(json);
				if (rootObject.has("data")) {
					JSONObject dataObject = rootObject.getJSONObject("data");
					if (dataObject.has("version")) {
						entry.version = dataObject.getDouble("version");
					}
					if (dataObject.has("url")) {
						entry.url = dataObject.getString("url");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return entry;
	}

	/**
	 * Reads the file name from "name" and the download URL from "image" under "data"; missing keys
	 * leave the entry's fields unset.
	 */
	private IconEntry parseBootImage(String json) {
		IconEntry entry = new IconEntry(this);
		try {
			JSONObject rootObject = new JSONObject(json);
			if (rootObject.has("data")) {
				JSONObject dataObject = rootObject.getJSONObject("data");
				if (dataObject.has("name")) {
					entry.name = dataObject.getString("name");
				}
				if (dataObject.has("image")) {
					entry.url = dataObject.getString("image");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entry;
	}

	/**
	 * Returns true for any errno other than 10000 or for text that cannot be parsed, so
	 * {"errno":10000} gives false, {"errno":1} gives true, and a reply that is not JSON gives
	 * true; a reply without errno counts as no error.
	 */
	public static boolean isErrorResponse(String json) {
		try {
			JSONObject rootObject = new JSONObject(json);
			if (rootObject.has("errno")) {
				int errno = rootObject.getInt("errno");
				if (errno != 10000) {
					Log.e("homepagetask", "errno = " + errno);
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

	/**
	 * Both errno 10404 and the exact errmsg text must match; a missing errmsg throws, is caught,
	 * and gives false.
	 */
	private boolean isBootScreenMissing(String json) {
		try {
			JSONObject rootObject = new JSONObject(json);
			if (rootObject.has("errno")) {
				int errno = rootObject.getInt("errno");
				String errmsg = rootObject.getString("errmsg");
				if (errno == 10404 && "BOOTSCREEN NOT FOUND".equals(errmsg)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Both the image and its JSON are removed, so the next check finds no cache, isChanged returns
	 * true and the image is fetched again.
	 */
	private void deleteBootImage() {
		File bootImage = new File(dataDir + "/bootimage/" + "bootimage.png");
		if (bootImage.exists()) {
			bootImage.delete();
		}

		File bootData = new File(dataDir + "/json/" + "boot_image.json");
		if (bootData.exists()) {
			bootData.delete();
		}
	}

	/**
	 * Returns null for null or empty text, unparsable JSON, a missing errno or an errno other than
	 * 10000. Once errno is 10000 the map already exists, so a missing array or key afterwards
	 * returns an empty map, because the five lists are put into it only at the end.
	 */
	public static Map<Category, List<VideoItem>> parseCategoryJson(String json) {
		Map<Category, List<VideoItem>> data = null;
		if (json != null && !"".equals(json)) {
			try {
				JSONObject rootObject = new JSONObject(json);
				if (rootObject.has("errno")) {
					int errno = rootObject.getInt("errno");
					Log.d("browser", "parseVideoHotJson errno:" + errno);
					if (errno == 10000) {
						data = new HashMap<Category, List<VideoItem>>();
						JSONObject dataObject = null;
						if (rootObject.has("data")) {
							dataObject = rootObject.getJSONObject("data");
							JSONArray movieArray = dataObject
									.getJSONArray("movie");
							JSONArray teleplayArray = dataObject
									.getJSONArray("teleplay");
							JSONArray artArray = dataObject.getJSONArray("art");
							JSONArray comicArray = dataObject
									.getJSONArray("comic");
							JSONArray childArray = dataObject
									.getJSONArray("child");
							List<VideoItem> movies = new ArrayList<VideoItem>();
							// Each element must have name, image, url and score, or getString
							// throws; url is stored as id and score as subtitle.
							for (int i = 0; i < movieArray.length(); i++) {
								JSONObject currentObject = movieArray
										.getJSONObject(i);
								VideoItem currentMovie = new VideoItem();
								currentMovie.title = currentObject
										.getString("name");
								currentMovie.imageUrl = currentObject
										.getString("image");
								currentMovie.id = currentObject
										.getString("url");
								currentMovie.subtitle = currentObject
										.getString("score");
								currentMovie.category = Category.MOVIE;
								movies.add(currentMovie);
							}
							List<VideoItem> teleplays = new ArrayList<VideoItem>();
							for (int i = 0; i < teleplayArray.length(); i++) {
								JSONObject currentObject = teleplayArray
										.getJSONObject(i);
								VideoItem currentMovie = new VideoItem();
								currentMovie.title = currentObject
										.getString("name");
								currentMovie.imageUrl = currentObject
										.getString("image");
								currentMovie.id = currentObject
										.getString("url");
								currentMovie.subtitle = currentObject
										.getString("score");
								currentMovie.category = Category.TV;
								teleplays.add(currentMovie);
							}
							List<VideoItem> arts = new ArrayList<VideoItem>();
							for (int i = 0; i < artArray.length(); i++) {
								JSONObject currentObject = artArray
										.getJSONObject(i);
								VideoItem currentMovie = new VideoItem();
								currentMovie.title = currentObject
										.getString("name");
								currentMovie.imageUrl = currentObject
										.getString("image");
								currentMovie.id = currentObject
										.getString("url");
								currentMovie.subtitle = currentObject
										.getString("score");
								currentMovie.category = Category.VARIETY;
								arts.add(currentMovie);
							}
							List<VideoItem> comics = new ArrayList<VideoItem>();
							for (int i = 0; i < comicArray.length(); i++) {
								JSONObject currentObject = comicArray
										.getJSONObject(i);
								VideoItem currentMovie = new VideoItem();
								currentMovie.title = currentObject
										.getString("name");
								currentMovie.imageUrl = currentObject
										.getString("image");
								currentMovie.id = currentObject
										.getString("url");
								currentMovie.subtitle = currentObject
										.getString("score");
								currentMovie.category = Category.CARTOON;
								comics.add(currentMovie);
							}
							List<VideoItem> childs = new ArrayList<VideoItem>();
							for (int i = 0; i < childArray.length(); i++) {
								JSONObject currentObject = childArray
										.getJSONObject(i);
								VideoItem currentMovie = new VideoItem();
								currentMovie.title = currentObject
										.getString("name");
								currentMovie.imageUrl = currentObject
										.getString("image");
								currentMovie.id = currentObject
										.getString("url");
								currentMovie.subtitle = currentObject
										.getString("score");
								currentMovie.category = Category.CHILDREN;
								childs.add(currentMovie);
							}
							data.put(Category.MOVIE, movies);
							data.put(Category.TV, teleplays);
							data.put(Category.VARIETY, arts);
							data.put(Category.CARTOON, comics);
							data.put(Category.CHILDREN, childs);
						}
					}
				}
			} catch (Exception e) {
				Log.d("browser", "exception parseVideoCategoryJson:"+e.getMessage());
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Expects "data" to be a top-level array; after errno 10000, an element missing a key stops
	 * parsing and returns the items read before it, with no category set on any of them.
	 */
	public static List<VideoItem> parseVideoList(String json) {
		List<VideoItem> data = null;
		if (json != null && !"".equals(json)) {
			try {
				JSONObject rootObject = new JSONObject(json);
				if (rootObject.has("errno")) {
					int errno = rootObject.getInt("errno");
					Log.d("browser", "parseVideoHotJson errno:" + errno);
					if (errno == 10000) {
						data = new ArrayList<VideoItem>();
						if (rootObject.has("data")) {
							JSONArray videosArray = rootObject
									.getJSONArray("data");
							for (int i = 0; i < videosArray.length(); i++) {
								JSONObject video = videosArray.getJSONObject(i);
								VideoItem currentMovie = new VideoItem();
								currentMovie.title = video.getString("name");
								currentMovie.imageUrl = video
										.getString("image");
								currentMovie.id = video
										.getString("url");
								currentMovie.subtitle = video
										.getString("score");
								data.add(currentMovie);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.d("browser", "exception parseVideoHotJson:"+e.getMessage());
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Fills "cover", "album_bg" and "videos" in that order, so an exception after the first puts
	 * returns a partial map, for example without "videos".
	 */
	public static Map<String, Object> parseAlbumJson(String json) {
		Map<String, Object> data = null;
		try {
			if (json != null && !"".equals(json)) {
				JSONObject rootObject = new JSONObject(json);
				if (rootObject.has("errno")) {
					int errno = rootObject.getInt("errno");
					Log.d("browser", "parseVideoAlbumJson errno:" + errno);
					if (errno == 10000) {
						data = new HashMap<String, Object>();
						JSONObject dataObject = null;
						if (rootObject.has("data")) {
							dataObject = rootObject.getJSONObject("data");
							JSONObject imageObject = dataObject
									.getJSONObject("image");
							VideoItem cover = new VideoItem();
							cover.title = dataObject.getString("name");
							cover.imageUrl = imageObject.getString("feature");
							data.put("cover", cover);
							data.put("album_bg",
									imageObject.getString("background"));
							List<VideoItem> videos = new ArrayList<VideoItem>();
							JSONArray videoArray = dataObject
									.getJSONArray("videos");
							for (int i = 0; i < videoArray.length(); i++) {
								JSONObject video = videoArray.getJSONObject(i);
								VideoItem videoItem = new VideoItem();
								// The album-level name goes into each video's url field and the
								// album description into each video's description.
								videoItem.url = dataObject.getString("name");
								videoItem.title = video.getString("name");
								videoItem.imageUrl = video.getString("image");
								videoItem.id = video
										.getString("url");
								videoItem.subtitle = video.getString("score");
								videoItem.description = dataObject
										.getString("description");
								videos.add(videoItem);
							}
							data.put("videos", videos);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("browser", "exception parseVideoAlbumJson:"+e.getMessage());
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Always returns a non-null list whose first entry is a header item with a null url, score 0
	 * and a raw icon resource. An exception returns what was gathered so far, unsorted.
	 */
	public static ArrayList<TopicItem> parseSuggestJson(String json) {//真正获取站点节目信息的函数，返回list
		ArrayList<TopicItem> websList = new ArrayList<TopicItem>();
		if (json != null) {
			try {
				JSONObject rootObject = new JSONObject(json);
				rootObject.has("errno");
				JSONArray nodesArray = rootObject.getJSONArray("data");
				
				TopicItem mostVisitTitle = new TopicItem();
				mostVisitTitle.setUrl(null);
				mostVisitTitle.setScore(0);
				mostVisitTitle.setIconResource(R.raw.suggest_most_visit);
				websList.add(mostVisitTitle);
				
				for (int i = 0; i < nodesArray.length(); i++) {
					TopicItem itemInfo = new TopicItem();
					JSONObject webObject = nodesArray.getJSONObject(i);
									
					if (webObject.has("id")){
						itemInfo.setId(webObject.getInt("id"));
					}
					if (webObject.has("url")) {
						itemInfo.setUrl(webObject.getString("url"));
					}
					if (webObject.has("image")) {
						itemInfo
								.setImageUrl(webObject.getString("image"));
					}
					if (webObject.has("name")) {
						itemInfo
								.setName(webObject.getString("name"));
					}
					if (webObject.has("sequence")){
						itemInfo.setScore(webObject.getInt("sequence"));
					}
					// When ChannelManager reports a known channel, an item whose sequence is in
					// its interval list may be swapped for a channel-specific item. Here sequence
					// is read without a has check, so an item lacking it throws and ends parsing.
					if (!ChannelManager.isUnknownChannel()) {
						if(ChannelManager.getIntervalList().contains(webObject.getInt("sequence"))){
							// Position intervals[k]+1 is the one replaced; with intervals[0] = 4,
							// the item with sequence 5 is swapped. The channel names tested
							// differ, so at most one branch applies.
							if(webObject.getInt("sequence") == ChannelManager.intervals[0]+1){
								if("SHAFA".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createShafaChannel();
								}
								if("DANGBEI".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createDangbeiChannel();
								}
								if("DIANSHIZHIJIA".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createDianshizhijiaChannel();
								}
								if("AIJIA".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createAijiaChannel();
								}
								if("QIPO".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createQipoChannel();
								}
								if("HUANSHANGDIAN".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createHuanshangdianChannel();
								}
								if("360".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createChannel360();
								}
								
								if("DUOLESHICHANG".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createDuoleshichangChannel();
								}
								
								if("ALI".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createQspPartnerChannel();
								}
							}
							// At this position every known channel gets a replacement, with the
							// last else as the default.
							if(webObject.getInt("sequence") == ChannelManager.intervals[1]+1){
								if("HUANSHANGDIAN".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createHuanshequChannel();
								}else if("ALI".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createSuningChannel();
								}else{
									itemInfo = ChannelManager.createQspChannel();
								}
							}
							if(webObject.getInt("sequence") == ChannelManager.intervals[2]+1){
								if("ALI".equals(ChannelManager.getUmengChannel())){
									itemInfo = ChannelManager.createPengfuChannel();
								}else{
									itemInfo = ChannelManager.createDefaultThirdChannel();
								}
							}
						}
					}
					websList.add(itemInfo);
				}
				// Sorted by TopicItem's own ordering, header included.
				Collections.sort(websList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return websList;
	}

	/**
	 * Returns null when the file is missing or reading fails; lines are joined with no separator,
	 * so "a\nb" becomes "ab", and FileReader decodes with the default charset.
	 */
	public static String readFile(File cacheFile) {
		String cacheJson = null;
		try {
			if (cacheFile.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(
						cacheFile));
				StringBuilder sb = new StringBuilder();
				try {
					while (true) {
						String line = reader.readLine();
						if (line == null) {
							break;
						} else {
							sb.append(line);
						}
					}
				} finally {
					reader.close();
				}
				cacheJson = sb.toString();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cacheJson;
	}

	/**
	 * Returns null on any IOException, including a null or bad URL and an HTTP error status, and
	 * also when BitmapFactory cannot decode the stream.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection imageConn = (HttpURLConnection) new URL(url)
					.openConnection();
			imageConn.setConnectTimeout(3000);
			imageConn.setDoInput(true);
			imageConn.setUseCaches(true);
			InputStream is = imageConn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			imageConn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Does nothing for name 0 or below or a null URL; the file is named fileRootPath + name +
	 * ".jpg", so fileRootPath must end with a separator, for example root "/x/icon/" and name 12
	 * give "/x/icon/12.jpg". No result is reported to the caller.
	 */
	public static void downloadFile(int name, String imageUrl,
			String fileRootPath) {
		if (name > 0 && imageUrl != null) {
			try {
				HttpURLConnection imageConn = (HttpURLConnection) new URL(
						imageUrl).openConnection();
				imageConn.setConnectTimeout(3000);
				imageConn.setDoInput(true);
				imageConn.setUseCaches(false);
				if (imageConn.getResponseCode() == 200) {
					InputStream is = imageConn.getInputStream();
					File storeFolder = new File(fileRootPath);
					if (!storeFolder.exists()) {
						storeFolder.mkdirs();
					}
					File storeFile = new File(fileRootPath + name + ".jpg");
					if (!storeFile.exists()) {
						storeFile.createNewFile();
					} else {
						storeFile.delete();
						storeFile.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(storeFile);
					byte[] buffer = new byte[2048];
					int size = -1;
					while (true) {
						size = is.read(buffer, 0, buffer.length);
						if (size == -1) {
							is.close();
							fos.close();
							break;
						} else {
							fos.write(buffer, 0, size);
						}
					}
				}
				imageConn.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
