/*
 * Runs the screen for writing a new post or a comment, with text, an optional title and up to nine
 * images. Chosen image paths live in selectedPaths, which the grid adapter reads directly and
 * which the picker and photo browser results replace. Sending validates input, compresses each
 * image into the cache directory, locks the form and requests a token. The request's callbacks
 * post a VisibilityMessage on EventBus, and onToken then starts an UploadThread with the token and
 * compressed files. StateMessage events handled by onPosterUpload finish the screen on success or
 * unlock it on failure.
 */
package com.teldebex.bigu.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.daoyibigu.R;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.TokenReq;
import com.app.lib.cloud.TokenResp;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.b.StateMessage;
import com.xs.lib.core.b.VisibilityMessage;
import com.xs.lib.core.a.AppConstants;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseAct;
import com.teldebex.bigu.common.ImageUploader;
import com.teldebex.bigu.common.PicUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.imagechoose.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeLineSendAct extends BaseAct implements View.OnClickListener {

	private static final String LOG_TAG = "TimeLineSendAct";

	/**
	 * Request code for the multi-image picker; the photo browser uses the literal 3, and
	 * onActivityResult tells the two apart by these values.
	 */
	private static final int REQUEST_PICK_IMAGES = 2;
	/**
	 * Caps both the picker's selection and the grid: at this many images the adapter stops showing
	 * the add cell.
	 */
	private static final int MAX_IMAGES = 9;

	private static final int MSG_SEND_OK = 100;
	private static final int MSG_SEND_FAILED = 101;
	private static final int MSG_NETWORK_ERROR = 102;
	private static final int MSG_NEED_MEDIA = 3011;

	/**
	 * Values of the "viewtype" extra: a new post shows the title row and asks for token type
	 * "401", a comment hides it and asks for "402".
	 */
	public static final int MODE_NEW_POST = 0;
	public static final int MODE_COMMENT = 1;

	private RelativeLayout titleLayout;
	/**
	 * Pending token request; sendPost cancels any previous one before replacing it.
	 */
	private TokenReq postRequest;
	private EditText contentEdit;
	private EditText titleEdit;
	private GridView gridView;
	private Button sendButton;
	private ProgressBar progressBar;

	private int viewType = MODE_NEW_POST;
	private String posterId;
	/**
	 * Set by the token response listener before it posts VisibilityMessage(1), then read by the
	 * UploadThread constructor.
	 */
	private String uploadToken;
	private String content;
	/**
	 * 模块id
	 */
	private String moduleId;
	/**
	 * 命令码
	 */
	private String cmd;
	/**
	 * Reads selectedPaths directly, so every change to that list is followed by
	 * notifyDataSetChanged.
	 */
	private ImageGridAdapter imageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_timelinesend);

		mHandler = new ResultHandler();

		findViewById(R.id.back).setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.btn_right);
		sendButton.setOnClickListener(this);

		TextView tvtitle = (TextView) findViewById(R.id.tv_title);

		contentEdit = (EditText) findViewById(R.id.timeline_edittext);
		titleEdit = (EditText) findViewById(R.id.timeline_edittext_title);
		progressBar = (ProgressBar) findViewById(R.id.timeline_pb_loading);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_act_timelinesend_title);
		imageAdapter = new ImageGridAdapter(this);
		
		gridView = (GridView) findViewById(R.id.grv_content);
		gridView.setAdapter(imageAdapter);
		
		Intent intent = getIntent();
		moduleId = intent.getStringExtra("ID_MODULE");
		posterId = intent.getStringExtra("ID_POSTER");
		viewType = intent.getIntExtra("viewtype", MODE_NEW_POST);
		cmd = intent.getStringExtra("cmd");
		content = intent.getStringExtra("content");
		
		if(viewType == MODE_NEW_POST){
			titleLayout.setVisibility(View.VISIBLE);
			tvtitle.setText("发新帖");
		}else{
			titleLayout.setVisibility(View.GONE);
			tvtitle.setText("写评论");
		}
		
		contentEdit.setText(content);

		// Clicks branch on the adapter's view type: the add cell opens the picker, photo cells
		// open the photo browser.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add cell opens the picker with the current selection preselected.
				if (imageAdapter.getItemViewType(position) == ImageGridAdapter.TYPE_ADD) {
					// 添加按钮行为
					Intent intent = new Intent(TimeLineSendAct.this, MultiImageSelectorActivity.class);
					// 是否显示调用相机拍照
					intent.putExtra("show_camera", true);
					// 是否显示文字
					intent.putExtra("show_text", false);
					// 最大图片选择数量
					intent.putExtra("max_select_count", MAX_IMAGES);
					// 设置模式：多选
					intent.putExtra("select_count_mode", 1);
					// 默认选择
					if ((selectedPaths != null) && (selectedPaths.size() > 0)) {
						intent.putExtra("default_list", selectedPaths);
					}

					// The picker's full selection comes back in onActivityResult under
					// "select_result" and replaces selectedPaths.
					startActivityForResult(intent, REQUEST_PICK_IMAGES);
				} else if (position < MAX_IMAGES && imageAdapter.getItemViewType(position) == ImageGridAdapter.TYPE_PHOTO) {
					Intent intent = new Intent(TimeLineSendAct.this,
							CCwantPhotoBrowserActivity.class);

					intent.putExtra("CCwantPhotoList", selectedPaths);
					intent.putExtra("CCwantPhotoPosition", position);
					// Request code 3 makes onActivityResult read the browser's list back from the
					// "result" extra.
					startActivityForResult(intent, 3);
				}
			}
		});

		// Besides the hidden title row, comment mode also hides the title field itself.
		applyMode(viewType);

		// Registration lets onToken and onPosterUpload receive events; onDestroy unregisters so a
		// finished activity gets none.
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	private void applyMode(int viewType) {
		switch (viewType) {
		case MODE_COMMENT:
			titleEdit.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	private final int maxPhotos = 3;
	/**
	 * Original paths of the chosen images, shared by the grid adapter, both activity results and
	 * the send step.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Compressed cache copies rebuilt on each send, handed to UploadThread and deleted after a
	 * successful send.
	 */
	private ArrayList<File> compressedFiles = new ArrayList<File>();
	/**
	 * Anything but RESULT_OK, including a cancelled picker, leaves the current selection
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PICK_IMAGES && data != null) {
				// 获取选择的图片
				ArrayList<String> resultList = data
						.getStringArrayListExtra("select_result");

				// Clears before adding because the picker returns the whole selection, not just
				// new picks.
				selectedPaths.clear();
				selectedPaths.addAll(resultList);
				imageAdapter.notifyDataSetChanged();

			} else if (requestCode == 3
					&& data != null) {
				Bundle bundle = data.getExtras();
				ArrayList<String> result = bundle
						.getStringArrayList("result");
				if (result != null) {
					selectedPaths.clear();
					selectedPaths.addAll(result);
					imageAdapter.notifyDataSetChanged();

				}
			}
		}
		
		LogUtil.logDebug(LOG_TAG, "----------"+selectedPaths);
		

	}

	/**
	 * Returns null when the file cannot be opened; the stream is closed after decoding.
	 */
	public static Bitmap decodeBitmap(File path){
		 Bitmap bitmap;
		 try (FileInputStream in = new FileInputStream(path)) {
			 // decodeStream also returns null when the bytes are not a decodable image, so callers
			 // must check for null even when the file opens.
			 bitmap = BitmapFactory.decodeStream(in);
		 } catch (IOException e) {
			 e.printStackTrace();
			 bitmap = null;
		 }
		 return bitmap;
	 }
	/**
	 * Send runs its checks in order and stops at the first failure: title required for new posts,
	 * trimmed text at most 600 characters, then text or at least one image; back cancels.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_right) {
			if (viewType == MODE_NEW_POST
					&& TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
				Toast.makeText(this, "帖子标题不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			boolean hasText = !TextUtils.isEmpty(contentEdit.getText()
						.toString().trim());
			
			
			// Counts trimmed characters: 600 passes, 601 shows the too-long notice.
			if (hasText && contentEdit.getText().toString().trim().length() > 600) {
				Toast.makeText(this, "帖子内容太长了！请删除部分内容，把长度控制在600个字以内。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Cleared so a second send after a failure does not add the same images twice.
			compressedFiles.clear();
			boolean hasImages = false;
			if(selectedPaths != null && selectedPaths.size() > 0) {
				for (int i = 0; i < selectedPaths.size(); i++) {
					// The returned name is resolved under the cache path; an image whose file is
					// not there afterwards is skipped and does not count toward hasImages.
					String newpath = PicUtil.compressImage(selectedPaths.get(i),480,800);
					
					File file = new File(AppPrefs.getInstance().getCachePath(), newpath);
					
					LogUtil.logDebug(LOG_TAG, "-------------"+newpath);
					if (file != null && file.exists()) {
						LogUtil.logDebug(LOG_TAG, "-------------no"+newpath);
						compressedFiles.add(file);
						hasImages = true;
					}
				}
			}

			// Text alone or images alone is enough; only both missing is rejected.
			if (!hasText && !hasImages) {
				Toast.makeText(this, "帖子内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			// Locking blocks repeat sends while the token request runs; onToken, onPosterUpload
			// and ResultHandler unlock it on their outcomes.
			hideKeyboard(contentEdit);
			lockInput();
			sendPost();
		} else if (v.getId() == R.id.back) {
			setResult(RESULT_CANCELED);
			finish();
		}

	}

	/**
	 * Runs on the main thread for the VisibilityMessage posted by sendPost's listener: 1 means a
	 * token arrived, 2 means the request failed with message.code.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onToken(VisibilityMessage result) {
		switch (result.visibility) {
		case 1:
			// The thread is built here on the main thread, so its constructor reads the views on
			// the UI thread; only run() executes in the background.
			new UploadThread().start();
			break;
		case 2:
			// Code 22 gets a rate-limit notice, 13 and 14 get none, any other code gets a generic
			// failure notice; the form is unlocked in every case.
			if (result.code == 22) {
				Toast.makeText(TimeLineSendAct.this, "操作频繁，请一分钟后再试",
						Toast.LENGTH_SHORT).show();
			} else if (result.code != 13
					&& result.code != 14) {
				Toast.makeText(TimeLineSendAct.this, "发送失败", Toast.LENGTH_SHORT)
						.show();
			}

			unlockInput();
			break;
		default:
			break;
		}
	}

	/**
	 * 发表后，返回结果的处理
	 * 
	 * @param result
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPosterUpload(StateMessage result) {
		// State 1 finishes with RESULT_OK after a notice; state 2 only unlocks so the user can
		// retry; other states are ignored.
		switch (result.state) {
		case 1:
			Toast.makeText(TimeLineSendAct.this, "已发布", Toast.LENGTH_SHORT).show();
			unlockInput();

			setResult(RESULT_OK);
			finish();
			break;
		case 2:
			Toast.makeText(TimeLineSendAct.this, "发布失败", Toast.LENGTH_SHORT)
					.show();
			unlockInput();
			break;
		default:
			break;
		}

	}

	/**
	 * The callbacks touch no views; they post to EventBus and onToken handles the outcome on the
	 * main thread.
	 */
	private void sendPost() {
		if (postRequest != null) {
			postRequest.cancel();
		}

		postRequest = new TokenReq();
		postRequest.type = viewType == MODE_NEW_POST ? "401"
				: "402";
		postRequest
				.addResponseListener(new BaseRequest.ResponseListener() {

					@Override
					public void onResponse(BaseRequest request) {
						TokenResp response = (TokenResp) request
								.createResponse();
						// Stored before posting because the upload thread started by onToken reads
						// this field.
						uploadToken = response.getToken();
						EventBus.getDefault().post(new VisibilityMessage(1));
					}

					@Override
					public void onResponseError(BaseRequest request) {
						VisibilityMessage message = new VisibilityMessage(2);
						// The error response's result code rides on the message so onToken can
						// choose the notice.
						message.code = request.createResponse().getResultCode();
						EventBus.getDefault().post(message);
					}
				});

		postRequest.send();
	}

	private void lockInput() {
		gridView.setEnabled(false);
		contentEdit.setEnabled(false);
		sendButton.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void unlockInput() {
		gridView.setEnabled(true);
		contentEdit.setEnabled(true);
		sendButton.setEnabled(true);
		progressBar.setVisibility(View.GONE);
	}

	private void hideKeyboard(EditText editText) {
		editText.clearFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
	}

	/**
	 * Every exit path, back, success or delayed finish, goes through here and closes the keyboard
	 * first.
	 */
	@Override
	public void finish() {
		hideKeyboard(contentEdit);
		super.finish();
	}

	/**
	 * Copies the form state into upload parameters at construction, then run() does the upload off
	 * the main thread.
	 */
	private class UploadThread extends Thread {

		ImageUploader.UploadParams request = new ImageUploader.UploadParams();

		public UploadThread() {
			// The trimmed body text goes in type, moduleId in message and posterId in place.
			request.type = contentEdit.getText().toString().trim();
			// All whitespace is removed, not only trimmed: " my  title " becomes "mytitle".
			request.title = titleEdit.getText().toString().trim()
					.replaceAll("\\s*", "");
			request.message = moduleId;
			request.cmdCode = cmd;
			request.token = uploadToken;
			request.place = posterId;
			// With no images replyTarget carries AppConstants.SEPARATOR; otherwise the image count
			// as text, e.g. "3" for three files.
			if(compressedFiles == null || compressedFiles.size() == 0){
				request.replyTarget = AppConstants.SEPARATOR;
			}else{
				request.replyTarget = String.valueOf(compressedFiles.size());
			}
			
		}

		@Override
		public void run() {
			ImageUploader.uploadTimelinePics(TimeLineSendAct.this, request, compressedFiles);
		}
	}

	/**
	 * Created in onCreate, so it handles messages on the main thread; success deletes the
	 * compressed copies and finishes after a delay, network errors unlock the form, and failures
	 * only show a notice and restore visibility.
	 */
	private class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEED_MEDIA:
				showNotice("亲！必须要上传一张照片或一段视频。");
				break;
			case MSG_SEND_OK:
				showNotice("发表成功，内容会显示到异性动态中。");
				unlockInput();

				for (int i = 0; i < compressedFiles.size(); i++) {
					compressedFiles.get(i).delete();
				}

				// A "video" value in the launching intent's "type" extra reports RESULT_CANCELED;
				// anything else reports RESULT_OK.
				if(getIntent()!=null && "video".equals(getIntent().getStringExtra("type")))
					setResult(RESULT_CANCELED);
				else{
					setResult(RESULT_OK);
				}
				
				// Waits 1500 ms so the notice can be seen before the screen closes.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1500);
				break;
			case MSG_NETWORK_ERROR:
				unlockInput();
				showNotice("哎呀，网络不好，请检查网络！");
				gridView.setVisibility(View.VISIBLE);
				contentEdit.setVisibility(View.VISIBLE);
				break;
			case MSG_SEND_FAILED:
				gridView.setVisibility(View.VISIBLE);
				contentEdit.setVisibility(View.VISIBLE);
				showNotice( "发表失败！稍后再试！" );
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows one cell per selected path plus a trailing add cell while fewer than MAX_IMAGES are
	 * selected.
	 */
	public class ImageGridAdapter extends BaseAdapter {

		private static final int TYPE_PHOTO = 0;
		private static final int TYPE_ADD = 1;

		private int itemSize;
		private Context context;

		public ImageGridAdapter(Context context) {
			this.context = context;
			// Cell size fits four cells and five gaps across the screen: with a 1080 px width and
			// 12 px gaps, (1080 - 60) / 4 = 255 px.
			itemSize = SCREEN_WIDTH
					- getResources().getDimensionPixelOffset(
							R.dimen.timelinesend_space_size) * 5;
			itemSize = itemSize / 4;
		}
		
		@Override
		public int getCount() {
			// 0 selected gives 1 cell (add only), 1 to 8 give n + 1, and 9 or more give n with no
			// add cell.
			if (selectedPaths.size() >= MAX_IMAGES) {
				return selectedPaths.size();
			} else if (selectedPaths.size() == 0) {
				return 1;
			} else {
				return selectedPaths.size() + 1;
			}
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			// The add cell sits at index size: with 3 selected, positions 0 to 2 are photos and 3
			// is add.
			if (selectedPaths.size() >= MAX_IMAGES) {
				return TYPE_PHOTO;
			} else if (selectedPaths.size() == 0
					|| selectedPaths.size() == position) {
				return TYPE_ADD;
			} else {
				return TYPE_PHOTO;
			}
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			int type = getItemViewType(position);
			
			ViewHolder holder = null;
			
			// Both types inflate the same layout and keep a ViewHolder in the view's tag, which
			// recycled views hand back.
			if (view == null) {
				switch (type) {
				case TYPE_PHOTO:
					holder = new ViewHolder();
					view = View.inflate(context, R.layout.ccwant_item_publish, null);
					holder.imageView = (ImageView) view.findViewById(R.id.item_image_publish_item);
					view.setTag(holder);
					break;
				case TYPE_ADD:
					holder = new ViewHolder();
					view = View.inflate(context, R.layout.ccwant_item_publish, null);
					holder.imageView = (ImageView) view.findViewById(R.id.item_image_publish_item);
					view.setTag(holder);
					break;
				}
			} else {
				switch (type) {
				case TYPE_PHOTO:
					holder = (ViewHolder) view.getTag();
					break;
				case TYPE_ADD:
					holder = (ViewHolder) view.getTag();
					break;
				}
			}
			
			switch (type) {
			case TYPE_PHOTO:
				// 加载图片
				String path = selectedPaths.get(position);

				holder.imageView.setVisibility(View.VISIBLE);
				
				if (!TextUtils.isEmpty(path)) {
					// Loads the file cropped to itemSize, passing default_error as the error
					// drawable.
					ImageLoader.getInstance().displayFileCropped(context,new File(path),R.drawable.default_error,itemSize,holder.imageView);
				}
				
				break;
			case TYPE_ADD:
				holder.imageView.setTag("default");
				holder.imageView.setImageResource(R.drawable.ccwant_addpic_unfocused);
				break;
			}
			return view;
		}

		public class ViewHolder {
			public ImageView imageView;
		}
	}
}
