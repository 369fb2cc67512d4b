/*
 * Shows the user's download history from the server as a searchable, pageable list and links each
 * row to a local copy kept in one of two storage folders. Once every storage permission is
 * granted, initDatafoot scans both folders into stringList and getFileList loads the first page.
 * Rows and local files are matched only by the row title being equal to the file name without its
 * extension. Tapping a row opens the local match, or downloads the PDF first and rescans. Swiping
 * a row and confirming deletes it on the server, then removes the matching local files, rescans
 * and drops the row.
 */
package com.galnelio.mall.fragment.me;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galnelio.mall.PianoApplication;
import com.galnelio.mall.R;
import com.galnelio.mall.adapter.FileAdapter;
import com.galnelio.mall.base.BaseBackFragment;
import com.galnelio.mall.bean.DeleteFile;
import com.galnelio.mall.bean.FileBean;
import com.galnelio.mall.bean.FileListBean;
import com.galnelio.mall.config.Api;
import com.galnelio.mall.okhttp.CallBackUtil;
import com.galnelio.mall.okhttp.OkhttpUtil;
import com.galnelio.mall.utils.DateUtils;
import com.galnelio.mall.utils.FileUtils;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.utils.StringUtils;
import com.galnelio.mall.widget.ClassicsHeaderB;
import com.galnelio.mall.widget.PermissionInterceptor;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * paramsMap, headerMap, gson, pageInfo, TAG and the loading dialog calls are not declared here and
 * come from BaseBackFragment.
 */
public class FileFragment extends BaseBackFragment {

    private static final String ARG_FROM = "arg_from";
    /** 为1时返回键关闭所在Activity，否则出栈 */
    private int mFrom;

    /**
     * Shared across instances and overwritten by both newInstance(int) and onCreateView; cleared
     * when the instance it points at is destroyed.
     */
    public static FileFragment fragment;

    /**
     * The new instance is stored in the static field before its arguments are read; onCreate later
     * copies the from value into mFrom.
     */
    public static FileFragment newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FROM, from);
        fragment = new FileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates nothing and returns whichever instance was last stored, which is null before any
     * instance exists and after that instance's onDestroy.
     */
    public static FileFragment newInstance() {
        return fragment;
    }

    private SmartRefreshLayout mRefreshLayout;
    private FileAdapter fileAdapter;
    private ImageView mFinish;
    private TextView mTitle;
    private TextView mRightButton;
    private ImageView mNoimg;
    private SwipeRecyclerView mRecyclerView;
    private ClassicsFooter mClassicsFooter;
    private ShadowLayout mShadowLayoutHead;
    /**
     * Holds the local files found by the latest scan. A FileBean is tied to a server row only when
     * its name equals the row title.
     */
    private List<FileBean> stringList = new ArrayList<>();
    private LinearLayout mSearchLayout;
    private EditText mText;
    private ImageView mClear;
    private TextView mComment;
    /**
     * Holds the last submitted search term. Refresh and load-more reuse it so paging stays inside
     * the same search; it stays empty until the search button is pressed.
     */
    private String searchText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mFrom stays 0, so the back button pops the fragment instead of
            // finishing the Activity.
            mFrom = bundle.getInt(ARG_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here as well, so a fragment the framework recreates without newInstance(int) is
        // still the one the static field points to.
        fragment = this;
        View view = inflater.inflate(R.layout.activity_file, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance being destroyed from clearing a newer one
        // that has already replaced the field.
        if (fragment == this) {
            fragment = null;
        }
    }

    private void initView(View view) {
        mShadowLayoutHead = view.findViewById(R.id.ShadowLayoutHead);
        mFinish = view.findViewById(R.id.finish);
        mTitle = view.findViewById(R.id.title);
        mRightButton = view.findViewById(R.id.rightButton);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mNoimg = view.findViewById(R.id.noimg);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mClassicsFooter = view.findViewById(R.id.classicsFooter);
        mTitle.setText("我的下载");
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFrom == 1) {
                    getActivity().finish();
                } else {
                    pop();
                }
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeaderB(getActivity()));
        // Pull-down restarts paging with pageInfo.reset() and pull-up asks for
        // pageInfo.nextPage(). Both pass the current searchText.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getFileList(pageInfo.nextPage(), searchText);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFileList(pageInfo.reset(), searchText);
            }
        });
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        fileAdapter = new FileAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(fileAdapter);
        // The local scan and the first server request wait for the permission result, so the list
        // stays empty until storage access is granted.
        verifyStoragePermissions();

        fileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                try {
                    String string = fileAdapter.getData().get(i).getTitle();
                    int id = -1;
                    // Every local entry whose name equals the row title is opened, so a title
                    // present in both folders starts two viewers, and id ends as the last match.
                    // Any exception, such as no app for the file type, stops the loop and goes to
                    // the catch.
                    for (int j = 0; j < stringList.size(); j++) {
                        if (string.equals(stringList.get(j).getName())) {
                            startActivity(FileUtils.openFile(stringList.get(j).getPath()));
                            id = j;
                        }
                    }
                    // 本地没有该文件时先下载
                    if (id == -1) {
                        // The name is saved as title + ".pdf" so that initDatafoot, which cuts at
                        // the last dot, gives back the same title for the next tap.
                        fileDownload(fileAdapter.getData().get(i).getPdfUrl(), string + ".pdf");
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "找不到打开此文件的应用！建议至应用市场下载WPS", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //搜索
        mSearchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        mSearchLayout.setVisibility(View.VISIBLE);
        mText = (EditText) view.findViewById(R.id.text);
        mClear = (ImageView) view.findViewById(R.id.clear);
        mComment = (TextView) view.findViewById(R.id.comment);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mText.getText().clear();
            }
        });
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so surrounding spaces don't change the query. An empty box sends an
                // empty title, the same value the first load uses.
                searchText = mText.getText().toString().trim();
                getFileList(pageInfo.reset(), searchText);
                hideSoftInput();
            }
        });

    }

    /** 删除确认提示 */
    public void showDialogFile(int position) {
        // Row data is read before the dialog is built, so a position out of range throws here and
        // no dialog appears.
        final int resourceId = fileAdapter.getData().get(position).getResourceId();
        final int resourceType = fileAdapter.getData().get(position).getResourceType();
        NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("文件删除后不可恢复，您确认要删除吗？")
                .style(1)
                .title("温馨提示")
                .titleTextColor(PianoApplication.getInstance().getResources().getColor(R.color.homered))
                .showAnim(StringUtils.getAnim())
                .dismissAnim(StringUtils.getAnimDismiss())
                .widthScale(0.8f)
                .show();
        // The first button only closes the dialog. The second starts the delete and closes the
        // dialog without waiting for the server.
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // The resource id and type were read from the row when the dialog was
                        // opened.
                        deleteFile(resourceId, resourceType, position);
                        dialog.dismiss();
                    }
                });
    }

    private void fileDownload(String url, String name) {
        // A progress dialog covers the request, and each callback dismisses it first.
        setShowDialog();
        // Downloads always go to the new folder. The old folder is only read or cleaned.
        String filePath = StringUtils.createFolder(true);
        OkhttpUtil.okHttpDownloadFile(url, new CallBackUtil.CallBackFile(filePath, name) {
            @Override
            public void onFailure(Call call, Exception e) {
                dismissDialog();
                Toast.makeText(getActivity(), "下载出错了", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(File response) {
                dismissDialog();
                // Removes a file of the same name from the old folder, so the title is not listed
                // twice after the rescan below.
                FileUtils.delete(StringUtils.createFolderOld() + "/" + name);
                // Rescanning before opening lets the next tap on this row find the local copy
                // instead of downloading again.
                initDatafoot();
                try {
                    startActivity(FileUtils.openFile(response.getPath()));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "找不到打开此文件的应用！建议至应用市场下载WPS", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rebuilds the local list from scratch, new folder first, then the old one. Each name is the
     * file name up to its last dot, e.g. "Scales.pdf" becomes "Scales".
     */
    private List<FileBean> initDatafoot() {
        // The list is replaced rather than appended to, so deleted files drop out and repeated
        // scans don't duplicate entries.
        stringList = new ArrayList<>();
        File file = new File(StringUtils.createFolder(true));
        File file1 = new File(StringUtils.createFolderOld());
        String[] s = file.list();
        // New-folder entries are added first, so they come before old-folder entries with the same
        // name in every loop over stringList.
        for (int i = 0; i < s.length; i++) {
            String path = file + "/" + s[i];
            // Cut at the last dot, so "Lesson.1.pdf" gives "Lesson.1", which matches a row titled
            // "Lesson.1".
            String name = s[i].substring(0, s[i].lastIndexOf("."));
            stringList.add(new FileBean(name, path, DateUtils.getDateTimeFromMillisecond(Long.valueOf(new File(path).lastModified()))));
        }
        // file1.list() is called again for each use inside this loop, so the old folder is re-read
        // for every index.
        for (int i = 0; i < file1.list().length; i++) {
            String path = file1 + "/" + file1.list()[i];
            String name = file1.list()[i].substring(0, file1.list()[i].lastIndexOf("."));
            stringList.add(new FileBean(name, path, DateUtils.getDateTimeFromMillisecond(Long.valueOf(new File(path).lastModified()))));
        }
        return stringList;
    }

    private void verifyStoragePermissions() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant returns without scanning or loading, which leaves the
                        // list empty.
                        if (!all) {
                            return;
                        }
                        initDatafoot();
                        // Always sends an empty title here, whatever searchText holds.
                        getFileList(pageInfo.reset(), "");
                    }
                });
    }

    private void getFileList(int pager, String title) {
        // The number from pageInfo is sent as limit, while page stays fixed at "1". For example,
        // if nextPage() returns 2, the query is limit=2, page=1, title=searchText.
        paramsMap.put("limit", "" + pager);
        paramsMap.put("page", "1");
        paramsMap.put("title", "" + title);
        // The token is read again on every call rather than kept from an earlier request.
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());
        OkhttpUtil.okHttpGet(Api.GETHISTORYDOWNLOAD, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Both finish calls are made because this one method serves refresh, load-more and
                // search alike.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                FileListBean fileListBean = gson.fromJson(response, FileListBean.class);
                if (fileListBean != null && fileListBean.isSuccess()) {
                    // The first page replaces the rows and sets the empty image from its size.
                    // Later pages append and leave the image as it is.
                    if (pageInfo.isFirstPage()) {
                        fileAdapter.setList(fileListBean.getData().getData());
                        if (fileListBean.getData().getData().size() != 0) {
                            mNoimg.setVisibility(View.GONE);
                        } else {
                            mNoimg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        fileAdapter.addData(fileListBean.getData().getData());
                    }
                } else {
                    // A null or unsuccessful reply shows the empty image but keeps the current
                    // rows.
                    mNoimg.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    private void deleteFile(int id, int type, int position) {

        paramsMap.put("resourceId", "" + id);
        paramsMap.put("resourceType", "" + type);
        headerMap.put("token", GlobalConfigUtils.getHeaderMap());

        OkhttpUtil.okHttpGet(Api.DELETE, paramsMap, headerMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                DeleteFile deleteFile = gson.fromJson(response, DeleteFile.class);
                // Counts as deleted only when isSuccess() is true and the code is 200. Otherwise
                // nothing changes and no message is shown.
                if (deleteFile.isSuccess() && deleteFile.getCode() == 200) {
                    int index = -1;
                    // Finds the row again by id and type instead of by position, since a refresh
                    // may have replaced the rows while the dialog was open. The last match wins,
                    // and if there is no match the method returns without changing anything.
                    for (int j = 0; j < fileAdapter.getData().size(); j++) {
                        if (fileAdapter.getData().get(j).getResourceId() == id
                                && fileAdapter.getData().get(j).getResourceType() == type) {
                            index = j;
                        }
                    }
                    if (index == -1) {
                        return;
                    }
                    String string = fileAdapter.getData().get(index).getTitle();
                    // Deletes every local file, from either folder, whose name equals the row
                    // title.
                    for (int i = 0; i < stringList.size(); i++) {
                        if (string.equals(stringList.get(i).getName())) {
                            if (stringList.size() > 0) {
                                FileUtils.delete(stringList.get(i).getPath());
                            }
                        }
                    }
                    // Rescans before the row is dropped, so stringList no longer points at the
                    // deleted paths.
                    initDatafoot();
                    fileAdapter.removeAt(index);
                }
            }
        });
    }

    /**
     * Every view type gets the same menu: one red delete item on the right and nothing on the
     * left.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The item is as wide as the dp_70 dimension in pixels and fills the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            // 删除菜单项
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.color.homered)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setTextSize(16)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem); // 右侧添加一个菜单。
        }
    };

    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // Closes the swipe first, so the row is back in place when the confirm dialog appears.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧哪个菜单。
            int position = menuBridge.getPosition(); // 菜单在Item上的Position。
            // In this library -1 means the right-side menu, which is the only side
            // swipeMenuCreator gives an item.
            if (direction == -1) {
                // 删除
                showDialogFile(adapterPosition);
            }
        }
    };

}
