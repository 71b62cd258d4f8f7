/*
 * Shows one mail in detail: sender, subject, date, an attachment list and the body rendered in a
 * WebView with JavaScript off. onCreate reads the mail id and folder from the arguments, and
 * onViewCreated hands them to an EmailDetailViewModel whose observed email feeds bindMail.
 * bindMail fills the header, starts downloads for inline images, and passes the body to
 * loadMailBody, which rewrites cid references to local file paths and moves body-referenced
 * attachments into the inline list. Long-pressing a link or image opens a menu whose image actions
 * save through storage-permission requests that EasyPermissions re-invokes once granted, keeping
 * the chosen action in fields meanwhile.
 */
package com.garritor.smarttool.fastemail.ui.detail.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garritor.smarttool.fastemail.BaseApplication;
import com.garritor.smarttool.fastemail.R;
import com.garritor.smarttool.fastemail.data.entity.Account;
import com.garritor.smarttool.fastemail.data.entity.Email;
import com.garritor.smarttool.fastemail.data.entity.EmailAttachmentFile;
import com.garritor.smarttool.fastemail.ui.base.TouchyWebView;
import com.garritor.smarttool.fastemail.ui.compose.FilesManagerActivity;
import com.garritor.smarttool.fastemail.ui.customview.MoreInfoToCcBccDetailMailView;
import com.garritor.smarttool.fastemail.ui.customview.MyLetterTextView;
import com.garritor.smarttool.fastemail.ui.detail.MailDetailActivity;
import com.garritor.smarttool.fastemail.ui.detail.view.adapter.AttachFilesReceiveAdapter;

import app.mail.StoreHolder;
import app.util.DebugLog;
import app.mailbox.shared.common.helper.HtmlUtils;
import app.util.ViewUtils;
import app.mailbox.shared.common.helper.VisibilityUtils;
import app.mail.data.MailCallback;
import app.mail.api.AttachmentDownloadTask;
import app.mail.api.SharedJavaMailApi;
import app.email.dao.AccountManager;
import app.mail.adapter.BaseFragment;
import ui.detail.listener.AbstractDetailTask;
import ui.detail.listener.AttachmentListener;
import app.mail.detail.listener.MailDetailLongClickListener;
import app.main.Utils;
import app.ui.main.actionmode.EmailActionHelper;
import app.mail.viewmodel.EmailDetailViewModel;
import app.mail.util.MailUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

/**
 * Besides its own views, the fragment serves as the attachment row click listener, as the host
 * activity's detail callback, and as the receiver of EasyPermissions results.
 */
public class MailDetailFragment extends BaseFragment implements AttachFilesReceiveAdapter.OnAttachClickListener, MailDetailActivity.DetailFragmentCallback, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_details)
    public TextView btnDetails;
    @BindView(R.id.retry_view)
    public View retry_view;

    @BindView(R.id.tv_from_mail)
    public MyLetterTextView tvFromMail;

    @BindView(R.id.tv_subject)
    public TextView tvSubject;

    @BindView(R.id.tv_time)
    public TextView tvTime;

    @BindView(R.id.rv_attachments)
    public RecyclerView rvAttachFiles;

    @BindView(R.id.wv_content_mail)
    public TouchyWebView wvContentMail;

    @BindView(R.id.tv_loading)
    public ProgressBar tvLoading;

    @BindView(R.id.lnl_attachs_files)
    public View lnlAttahsFiles;

    @BindView(R.id.img_show_hide_list_attach)
    public ImageView imgShowHideListAttach;

    @BindView(R.id.tv_all_size)
    public TextView tvSizeAllAttachFiles;

    @BindView(R.id.more_info_cc_bcc_view)
    public MoreInfoToCcBccDetailMailView moreInfoToCcBccView;

    /**
     * Shares attachFileList with the adapter, so bindMail changes the rows by refilling that list
     * and then notifying the adapter.
     */
    public AttachFilesReceiveAdapter attachAdapter;
    public ArrayList<EmailAttachmentFile> attachFileList;

    /**
     * The mail currently shown; it is null until the first non-null value reaches bindMail, and
     * methods that need it check for null first.
     */
    public Email email;
    public String currMail, currMailFolder;
    /**
     * True once a body has been handed to the WebView; the first-bind path of loadMailBody skips
     * reloading while it is set, and onStop clears it so a later bind renders again.
     */
    public boolean contentLoaded = false;
    public CountDownTimer countDownTimer;
    /**
     * Ids of inline parts whose stored path was already substituted into the body; a later
     * download callback for one of these ids returns early, so the same image does not trigger
     * another reload.
     */
    public List<String> downloadedInlineIds = new ArrayList<>();
    /**
     * Attachment and task id that requestPermissionReadAndWrite acts on; they must be set before
     * that method runs, because it reads them without checking.
     */
    public EmailAttachmentFile pendingFile;
    /**
     * Link or image URL the save actions download; it starts empty.
     */
    public String longPressUrl="";
    /**
     * Menu position (3 to 6) of the image action waiting on the storage permission; it is kept in
     * a field because the annotated permission method is called again with no arguments once
     * access is granted.
     */
    public int pendingImageAction = 0;
    public int pendingTaskId;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is a MailDetailActivity; any other host throws
        // ClassCastException here.
        MailDetailActivity activity = (MailDetailActivity) getActivity();
        if (activity != null) {
            activity.detailCallback = this;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 107 only clears the shared permission flag. When the folder picker started
        // with 106 returns RESULT_OK, the chosen folder
        // becomes the save target.
        if (requestCode == 107) {
            BaseApplication.isRequestingPermission = false;
        } else if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("EXTRA_SELECT_FOLDER_PATH");
            if (activity!=null)
            activity.showProgress();
            // Saves longPressUrl's image into the folder the picker returned, then hides the
            // progress and toasts the saved location.
            EmailActionHelper.downloadAndSaveImage(getActivity(), longPressUrl,path, new EmailActionHelper.SavedPathListener() {
                @Override
                public void onSaved(String fileUri) {
                    if (activity!=null)
                    activity.dismissProgress();
                    Utils.showToast(fileUri);
                }
            });
        }
    }
    @OnClick(value = {R.id.img_show_hide_list_attach,R.id.ll_file, R.id.tv_details, R.id.btn_retry})
    public void onClick(View view) {
        // One handler serves four views; the two attachment header ids share a case, so tapping
        // either the arrow or the row toggles the list.
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry acts only when the mail exists, its body is still empty and the network is
                // up; it only swaps the retry view for the spinner.
                if (email!=null){
                    if (email.body==null || email.body.equals("")){
                        if (Utils.isNetworkAvailable()){
                            VisibilityUtils.setVisibility(View.VISIBLE, tvLoading);
                            VisibilityUtils.setVisibility(View.GONE, retry_view);
                        }
                    }
                }
                break;
            case R.id.img_show_hide_list_attach:
            case R.id.ll_file:
                // Expanding turns the arrow by -180 degrees over 300 ms and sets the fall-down
                // layout animation on the list; collapsing turns it back to 0 and hides the list.
                if (rvAttachFiles.getVisibility() == View.GONE) {
                    imgShowHideListAttach.animate().rotation(-180).setDuration(300).start();
                    rvAttachFiles.setVisibility(View.VISIBLE);
                    LayoutAnimationController controller =
                            AnimationUtils.loadLayoutAnimation(rvAttachFiles.getContext(), R.anim.layout_animation_fall_down);
                    rvAttachFiles.setLayoutAnimation(controller);
                } else {
                    imgShowHideListAttach.animate().rotation(0).setDuration(300).start();
                    rvAttachFiles.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_details:
                // The CC/BCC panel is rebound with the current email each time it opens, so it
                // reflects the latest bound mail, and the button label switches between details
                // and hide.
                if (currMail != null) {
                    if (moreInfoToCcBccView.getVisibility() == View.VISIBLE) {
                        moreInfoToCcBccView.setVisibility(View.GONE);
                        btnDetails.setText(BaseApplication.instance.getResources().getString(R.string.action_details));
                    } else {
                        moreInfoToCcBccView.bindEmail(email);
                        moreInfoToCcBccView.setVisibility(View.VISIBLE);
                        ViewUtils.animateVisibility(moreInfoToCcBccView, true);
                        btnDetails.setText(BaseApplication.instance.getResources().getString(R.string.action_hide));
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // The two argument values are what onViewCreated uses to pick the mail; with no arguments,
        // currMail stays null and onViewCreated finishes the activity.
        if (getArguments() != null) {
            currMail = getArguments().getString("curr_mail");
            currMailFolder = getArguments().getString("curr_mail_folder");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled and the WebView destroyed together with the view; nulling
        // wvContentMail makes later loadMailBody calls skip rendering because of its null check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (wvContentMail != null) {
            wvContentMail.removeAllViews();
            wvContentMail.destroy();
            wvContentMail = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result to the shared helper, passing this fragment as the receiver of
        // the granted and denied callbacks below.
        Utils.handlePermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag makes the next bindMail render the body again instead of skipping it
        // as already loaded.
        contentLoaded = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arrow starts unrotated, matching the attachment list, which is hidden until the user
        // expands it.
        imgShowHideListAttach.setRotation(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvAttachFiles.setLayoutManager(layoutManager);
        attachFileList = new ArrayList<>();
        attachAdapter = new AttachFilesReceiveAdapter(getActivity(), attachFileList);
        attachAdapter.clickListener = this;
        rvAttachFiles.setAdapter(attachAdapter);

        // The mail HTML is laid out to a wide viewport and zoomed out to fit, with pinch zoom on
        // but the on-screen zoom buttons hidden and scripts disabled.
        wvContentMail.getSettings().setLoadWithOverviewMode(true);
        wvContentMail.getSettings().setUseWideViewPort(true);
        wvContentMail.getSettings().setJavaScriptEnabled(false);
        wvContentMail.getSettings().setBuiltInZoomControls(true);
        wvContentMail.getSettings().setDisplayZoomControls(false);
        wvContentMail.setOnLongClickListener(new MailDetailLongClickListener(this));
        String mailId = currMail;
        if (mailId != null) {
            String folder = currMailFolder;
            VisibilityUtils.setVisibility(View.VISIBLE, tvLoading);
            // The view model lives in this fragment's own store and is built by a factory holding
            // the mail id and folder; observing with the view lifecycle owner stops updates to
            // bindMail once the view is destroyed.
            EmailDetailViewModel vm = new ViewModelProvider(getViewModelStore(),
                    new EmailDetailViewModel.EmailDetailFactory( getActivity().getApplication(),mailId, folder))
                    .get(EmailDetailViewModel.class);
            vm.email.observe(getViewLifecycleOwner(), this::bindMail);
        } else {
            // Without a mail id there is nothing to show, so the host activity is closed.
            getActivity().finish();
        }
    }

    public final void loadMailBody(String content, boolean isShowAttachView) {
        if (isShowAttachView && contentLoaded) {
            return;
        }
        if (email != null && email.inlineFiles != null && email.inlineFiles.size() > 0) {
            for (EmailAttachmentFile inline : email.inlineFiles) {
                // remove <> with cid
                String cid = inline.id.replace("<", "").replace(">", "");
                String pathDown = StoreHolder.getInstance().pathStore.getPath(inline.id);
                if (content.contains(cid)) {
                    if (TextUtils.isEmpty(pathDown)) {
                        content = content.replace("cid:" + cid, "file://" + Utils.getSvgPath())
                                .replace("width", "w").replace("height", "h");
                    } else {
                        downloadedInlineIds.add(inline.id);
                        inline.setPathDownloaded(pathDown);
                        content = content.replace("cid:" + cid, "file://" +
                                pathDown);
                    }
                }
            }
        }
        // The body is about to be shown, so both the spinner and the retry view are hidden.
        VisibilityUtils.setVisibility(View.GONE, tvLoading, retry_view);

        // Plain text is turned into HTML with links made clickable first, so URLs, mail addresses
        // and phone numbers in a text body become anchors.
        if (!HtmlUtils.isHtml(content) && !TextUtils.isEmpty(content)) {
            SpannableString s = new SpannableString(content);
            Linkify.addLinks(s, Linkify.ALL);
            content = Html.toHtml(s);
        }
        if (wvContentMail != null) {
            contentLoaded = true;
            wvContentMail.loadDataWithBaseURL(null, Utils.wrapEmailHtml(content), "text/html", "UTF-8", null);
        }
        // The rest only runs when the mail has an attachment list; a missing inline list is
        // created so the size comparison below has a starting count.
        if (email == null || email.attachFiles == null) return;
        if (email.inlineFiles == null) {
            email.inlineFiles = new ArrayList<>();
        }
        int oldSize = email.inlineFiles.size();
        // The loop walks a copy because it removes items from email.attachFiles; a cid of "0" is
        // never treated as referenced.
        ArrayList<EmailAttachmentFile> attachFilesCopy = new ArrayList<>();
        attachFilesCopy.addAll(email.attachFiles);
        // attachments referenced from the body are shown inline instead
        for (EmailAttachmentFile attach : attachFilesCopy) {
            String cid = attach.id.replace("<", "").replace(">", "");
            if (content.contains(cid) && !cid.equals("0")) {
                email.inlineFiles.add(attach);
                email.attachFiles.remove(attach);
            }
        }
        // An unchanged inline count means no attachment moved, so nothing is saved and the method
        // ends; otherwise the attachment flag is cleared when the list is left empty, and the new
        // split is saved to the database on an IO thread with the result ignored.
        if (email.inlineFiles.size() != oldSize) {
            if (email.attachFiles.size() == 0) {
                email.isContainAttachment = false;
            }
            Email mail = email;
            Single.<Boolean>create(emitter -> MailUtils.updateAttachmentsInDb(mail, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
        } else {
            return;
        }
        // Moved parts still without a local file are downloaded, or given the path already kept in
        // the path store; a finished download reloads the body from email.body with the new path.
        if (email.inlineFiles != null && email.inlineFiles.size() > 0) {
            for (EmailAttachmentFile inline : email.inlineFiles) {
                if (TextUtils.isEmpty(inline.getPathDownloaded())) {
                    String pathDown = StoreHolder.getInstance().pathStore.getPath(inline.id);
                    if (TextUtils.isEmpty(pathDown) && TextUtils.isEmpty(inline.getPathDownloaded())) {
                        MailUtils.downloadAttachment(email, inline, new AbstractDetailTask<EmailAttachmentFile>() {
                            @Override
                            public void loadData() {

                            }

                            @Override
                            public void onProgress(Integer progress) {

                            }

                            @Override
                            public void onStatus(String message) {
                                Log.d("downloadInline", "inline onFailure : " + message);

                            }

                            @Override
                            public void onSuccess(Object data) {
                                Log.d("downloadInline", "inline onSuccess--- ");
                                EmailAttachmentFile result = (EmailAttachmentFile) data;
                                String path = result.getPathDownloaded();
                                // A download for an id whose path was already substituted changes
                                // nothing; otherwise the path is stored on the part and in the
                                // path store, the result is posted on the EventBus, and a
                                // non-empty body is rendered again.
                                if (downloadedInlineIds.contains(result.id)) return;
                                inline.setPathDownloaded(path);
                                StoreHolder.getInstance().pathStore.savePath(inline.id, path);
                                EventBus.getDefault().post(result);
                                if (email.body != null && !email.body.equals("")){
                                    loadMailBody(email.body.trim(), false);
                                }
                            }
                        });
                    } else {
                        inline.setPathDownloaded(pathDown);
                    }
                }
            }
            // The nested render goes over the updated content again; the attachments just moved
            // are no longer in attachFiles, so that pass only moves parts still listed whose cid
            // is in the body, and when none remain its size check returns.
            loadMailBody(content, false);
        } else {
            loadMailBody(content, false);
        }
    }

    /**
     * A null emission is ignored unless a mail is already bound, in which case the current mail is
     * redrawn; nothing runs while the fragment is detached, since resources and views are needed.
     */
    public final void bindMail(Email messageMail) {
        if (messageMail == null && email == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (messageMail != null) {
            email = messageMail;
            if (email.inlineFiles == null) {
                email.inlineFiles = new ArrayList<>();
            }
        }
        // The attachment header shows only when the mail is flagged as having attachments and has
        // a list. The label joins the count, "file" or "files" (plural above one), and the
        // formatted total. For example, three files of 1, 2 and 3 KB give a count of 3, the plural
        // word, and a 6 KB total.
        if (email.isContainAttachment && email.attachFiles != null) {
            lnlAttahsFiles.setVisibility(View.VISIBLE);
            attachFileList.clear();
            List<EmailAttachmentFile> childFile = email.attachFiles;
            attachFileList.addAll(childFile);
            attachAdapter.notifyDataSetChanged();
            long sumSize = 0;
            for (EmailAttachmentFile file : childFile) {
                sumSize += file.getSize();
            }
            String nameFile = BaseApplication.instance.getResources().getString((childFile.size() > 1) ? R.string.files
                    : R.string.file);
            tvSizeAllAttachFiles.setText(Utils.joinWithSpace(childFile.size(), nameFile, Utils.formatFileSize(sumSize)));
        } else {
            lnlAttahsFiles.setVisibility(View.GONE);
        }
        // A temporary Account only carries the sender name and address to the letter-avatar view.
        Account account = new Account();
        account.setFullName(email.fromName);
        account.setAccountEmail(email.fromAddress);
        tvFromMail.setText(account);
        tvSubject.setText(!Utils.isNullOrBlank(email.subject) ?
                email.subject : BaseApplication.instance.getResources().getString(R.string.msg_no_subject_mail));

        // A non-positive timestamp shows no date; otherwise the date is written as full month,
        // day, year and a 12-hour time with AM/PM, using the default locale.
        tvTime.setText((email.dateLong <= 0) ? "" :
                new SimpleDateFormat("MMMM dd, yyyy  hh:mm a").format(email.dateLong));

        // Inline parts with no local file are downloaded here, before the body is rendered, so
        // that later renders can point their cid references at real files.
        if (email.inlineFiles != null && email.inlineFiles.size() > 0) {
            for (EmailAttachmentFile inline : email.inlineFiles) {
                if (TextUtils.isEmpty(inline.getPathDownloaded())) {
                    String pathDown = StoreHolder.getInstance().pathStore.getPath(inline.id);
                    if (TextUtils.isEmpty(pathDown) && TextUtils.isEmpty(inline.getPathDownloaded())) {
                        MailUtils.downloadAttachment(email, inline, new AbstractDetailTask<EmailAttachmentFile>() {
                            @Override
                            public void loadData() {

                            }

                            @Override
                            public void onProgress(Integer progress) {

                            }

                            @Override
                            public void onStatus(String message) {
                                // Only this exact status text, meaning the mail store was
                                // disconnected, triggers a recovery: the current account signs in
                                // again and the same task object is reused to retry the download.
                                if (message.equalsIgnoreCase("Error when mask message :Store was not connected !")){
                                    AbstractDetailTask<EmailAttachmentFile> download = this;
                                    AccountManager.signInWithCurrentAccount(new MailCallback() {
                                        @Override
                                        public void onStatus(String status) {
                                            Log.d("downloadInline","signInWithCurrentAccount onFailure " + status);

                                        }

                                        @Override
                                        public void onSuccess(Object data) {
                                            Log.d("downloadInline","signInWithCurrentAccount onSuccess " );
                                            MailUtils.downloadAttachment(email, inline, download);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onSuccess(Object data) {
                                Log.d("downloadInline", "inline onSuccess--- ");
                                EmailAttachmentFile result = (EmailAttachmentFile) data;
                                String path = result.getPathDownloaded();
                                if (downloadedInlineIds.contains(result.id)) return;
                                inline.setPathDownloaded(path);
                                StoreHolder.getInstance().pathStore.savePath(inline.id, path);
                                EventBus.getDefault().post(result);
                                // A finished inline download fetches the snippet when the body is
                                // still empty; otherwise it renders the body again with the new
                                // path, forcing past the loaded flag.
                                if (email.body == null || email.body.equals("")){
                                    ArrayList<Email> accountMails = new ArrayList<>();
                                    accountMails.add(email);
                                    MailUtils.fetchMissingSnippets(accountMails, email.folderName);
                                }else {
                                    loadMailBody(email.body.trim(), false);
                                }
                            }
                        });
                    } else {
                        inline.setPathDownloaded(pathDown);
                    }
                }
            }
        }

        // With an empty body, the retry view appears only when offline; online, the spinner stays
        // up and updateLoadingState later swaps it for retry if the refresh ends without a body.
        if (email.body == null || email.body.equals("")){
            if (!Utils.isNetworkAvailable()){
                VisibilityUtils.setVisibility(View.VISIBLE, retry_view);
                VisibilityUtils.setVisibility(View.GONE, tvLoading);
            }
        }else loadMailBody(email.body.trim(), true);
    }

    /**
     * Called with false when a refresh ends; a spinner that is still visible then means no body
     * arrived, so the retry view replaces it, and nothing happens before a mail is bound.
     */
    public void updateLoadingState(boolean isRefreshing) {
        if (email == null) {
            return;
        }
        if (!isRefreshing) {
            if (tvLoading.getVisibility() == View.VISIBLE) {
                VisibilityUtils.setVisibility(View.GONE, tvLoading);
                VisibilityUtils.setVisibility(View.VISIBLE, retry_view);
            }
        }
    }

    /**
     * Static so callers outside the fragment can open the menu for a link or image; the list
     * callback is routed through Utils.dispatchListCallback to onLinkMenuItemSelected, so the
     * order of items must match the positions handled there.
     */
    public static void showLinkMenu(MailDetailFragment fragment, String link, String[] items) {
        Context context = fragment.getActivity();
        MaterialDialog.ListCallback callback = (dialog, view, position, text) -> fragment.onLinkMenuItemSelected(link, dialog, view, position, text);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(link);
        // getColor(int) is the older Resources call, deprecated on newer APIs, and is used here
        // for the black title.
        builder.titleColor(context.getResources().getColor(android.R.color.black));
        builder.items(items);
        builder.itemsCallback((dialog, view, position, text) -> Utils.dispatchListCallback(callback, dialog, view, position, text));
        builder.build().show();
    }

    /**
     * Positions 0 to 2 act on the link text right away: open it with ACTION_VIEW, copy it, or
     * share it as plain text. Positions 3 to 6 are image actions that first need the storage
     * permission.
     */
    public void onLinkMenuItemSelected(String link, MaterialDialog dialog, View view, int position, CharSequence text) {
        switch (position) {
            case 0: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // Opening can fail, for example when no app handles the URI; the exception is
                // logged and the menu simply closes.
                try {
                    startActivityForResult(intent, 3000);
                } catch (Exception ex) {
                    DebugLog.log(new Object[]{"DetailMailItemFragment", "shouldOverrideUrlLoading: error", ex.getMessage()});
                    ex.printStackTrace();
                }
                break;
            }
            case 1: {
                Context context = getActivity();
                if (TextUtils.isEmpty(link)) {
                    Utils.showToast(R.string.link_empty);
                    break;
                }
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The link is used as the clip label, its plain text and its HTML text.
                    clipboard.setPrimaryClip(ClipData.newHtmlText(link, link, link));
                    Utils.showToast(R.string.copy_link_success);
                }
                break;
            }
            case 2: {
                Context context = getActivity();
                if (TextUtils.isEmpty(link)) {
                    Utils.showToast(R.string.link_empty);
                    break;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.lbl_share_link));
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.lbl_share_link)));
                break;
            }
            case 3:
                pendingImageAction = 3;
                requestPermissionToSaveImage();
                break;
            case 4:
                pendingImageAction = 4;
                requestPermissionToSaveImage();
                break;
            case 5:
                pendingImageAction = 5;
                requestPermissionToSaveImage();
                break;
            case 6:
                pendingImageAction = 6;
                requestPermissionToSaveImage();
                break;
            default:
                break;
        }
    }

    /**
     * EasyPermissions calls this again after request 125 is granted, and pendingImageAction, set
     * before the first call, picks the action.
     */
    @AfterPermissionGranted(125)
    public void requestPermissionToSaveImage() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Utils.hasPermissions(getActivity(), perms)) {
            // Action 4 lets the user pick a folder first; the save then happens in
            // onActivityResult when request 106 comes back.
            if (pendingImageAction == 4) {
                Intent intent = new Intent(getActivity(), FilesManagerActivity.class);
                intent.putExtra("EXTRA_SELECT_FOLDER", true);
                startActivityForResult(intent, 106);
            } else {
                if (activity!=null)
                activity.showProgress();
                // The other actions save longPressUrl's image. After saving, 3 shows the path, 5 also
                // shares the file as a JPEG through a content Uri, and 6 also opens it.
                EmailActionHelper.downloadAndSaveImage(getActivity(), longPressUrl,null, new EmailActionHelper.SavedPathListener() {
                    @Override
                    public void onSaved(String fileUri) {
                        if (activity!=null)
                        activity.dismissProgress();
                        switch (pendingImageAction) {
                            case 3:
                                Utils.showToast(fileUri);
                                break;
                            case 5:
                                Utils.showToast(fileUri);
                                Context context = getActivity();
                                Uri uri = Utils.getImageUriForFile(context, new File(fileUri));
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/jpeg");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                break;
                            case 6:
                                Utils.showToast(fileUri);
                                EmailActionHelper.openAttachment(MailDetailFragment.this, fileUri);
                                break;
                        }

                    }
                });
            }
        } else {
            // Without access, the rationale dialog asks under request 125, so a grant brings the
            // flow back into this method.
            String rationale = getString(R.string.request_permission_to_save_file) + "\n";
            Utils.requestPermissions(PermissionHelper.newInstance(this),
                    rationale,
                    android.R.string.ok,
                    android.R.string.cancel,
                    125,
                    perms);

        }

    }



    /**
     * Opens or downloads pendingFile once both storage permissions are held; request 126 re-enters
     * this method after a grant. The attachment directory is created before either path.
     */
    @AfterPermissionGranted(126)
    public void requestPermissionReadAndWrite() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Utils.hasPermissions(getActivity(), perms)) {
            new File(Utils.getAttachmentDir()).mkdirs();

            if (email == null) return;
            // A part with a known local path opens directly; otherwise an AttachmentDownloadTask
            // fetches it through the shared mail API under pendingTaskId.
            if (!TextUtils.isEmpty(pendingFile.getPathDownloaded()))
                EmailActionHelper.openAttachment(this, pendingFile.getPathDownloaded());
            else {
                new AttachmentDownloadTask(SharedJavaMailApi.getInstance(), email, pendingFile, new AttachmentCallback(this), pendingTaskId).execute();
            }
        } else {
            // Ask for both permissions
            String rationale = getString(R.string.request_permission_to_save_file) + "\n";
            Utils.requestPermissions(PermissionHelper.newInstance(this),
                    rationale,
                    android.R.string.ok,
                    android.R.string.cancel,
                    126,
                    perms);

        }

    }

    /**
     * Download listener of one attachment row: the task refreshes the row in this fragment's list.
     */
    public static class AttachmentCallback implements AttachmentListener {
        /**
         * The fragment the download reports back to, stored as passed in.
         */
        public final MailDetailFragment fragment;

        public AttachmentCallback(MailDetailFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial shows the dialog that leads to the app settings screen; a plain
        // denial does nothing, so the user can try the action again later.
        if (PermissionHelper.newInstance(this).somePermissionPermanentlyDenied(perms)) {
            Context context = getContext();
            String rationale = context.getString(pub.devrel.easypermissions.R.string.rationale_ask_again);
            String title = context.getString(pub.devrel.easypermissions.R.string.title_settings_dialog);
            String positiveText = context.getString(android.R.string.ok);
            String negativeText = context.getString(android.R.string.cancel);
            // opens the app settings screen under the library's default request code
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title).setPositiveButton(positiveText)
                    .setNegativeButton(negativeText).setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
        }
    }

}
