/*
 * Keeps a JSON list of ads in a folder on external storage and downloads their images one at a
 * time. compare() turns server data into ADItem entries and reuses the stored image path for any
 * id already present locally. It then writes the list and queues every entry that still has no
 * image path. StartDownLoad starts the first download. Each completion goes through
 * dealDownLoadItem, which records the file path on the matching entry in mADList, drops the head
 * of downloadList and starts the next download. When the queue empties, it writes the list again.
 * mADList and downloadList are shared between compare() and these callbacks, so a later compare()
 * call replaces the queue that is in progress.
 */
package com.peldavik.securityschool.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.peldavik.securityschool.bean.ADBean;
import com.peldavik.securityschool.bean.ADItem;
import com.peldavik.securityschool.bean.ADList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理类,管理广告配置文件，和图片的下载
 */

public class ADManager {

    private final String APP_ROOT_DIR_NAME = "SecuritySchool";  //          app在sd卡的名字
    public final String CONFIG_NAME = "ADConfig.txt";//app有关的广告配置文件名字
    public final String ADIMG_DIR_NAME = "ADImg";//广告图片在sd卡里的文件名
    /**
     * Image files are named prefix + id + ".png"; for example, id 12 is saved as img_12.png in
     * ADIMG_STORE_DIR.
     */
    private final String ADIMG_NAME = "img_";//广告图片+ID为它最终的名字
    /**
     * Set once in the constructor from getAdRootPath(). It stays an empty string if external
     * storage was not mounted at that moment.
     */
    private String ADIMG_STORE_DIR;//广告图片的文件夹

    private DownloadUtil downloadUtil;//下载工具
    /**
     * Index 0 is always the item whose download is currently running; dealDownLoadItem relies on
     * this to know which ad a finished file belongs to.
     */
    private List<ADItem> downloadList;//下载队列
    /**
     * The list that download completions write image paths into. Only compare() assigns it, so
     * StartDownLoad must not run before compare() has set it.
     */
    private ADList mADList;//广告清单

    /**
     * Runs once, when SingletonHolder is first loaded by getInstance(), so the storage directory
     * is resolved only once per process.
     */
    private ADManager() {
        ADIMG_STORE_DIR = getAdRootPath();
    }

    //单例模式
    private static class SingletonHolder {
        private static final ADManager INSTANCE = new ADManager();
    }

    public static ADManager getInstance() {
        return ADManager.SingletonHolder.INSTANCE;
    }

    /**
     * 获取广告图片的下载目录
     */
    public String getDir() {
        return ADIMG_STORE_DIR;
    }

    /**
     * 比较最新网络数据跟本地存储的广告数据
     * 剔除已经过期老的广告
     * 下载新增加的广告
     *
     * @param adBean 网路数据
     * @param key    网络数据中的图片地址字段
     */
    public void compare(ADBean adBean, String key) {
        // No ads on the server writes an empty list to the config. It does not touch mADList and
        // starts no downloads.
        if (adBean.getData().size() < 1) {//如果网络数据说明目前没有广告,那么就置广告信息为空
            ADList adList = new ADList();
            adList.list = new ArrayList<>();
            setAdList(adList);
        } else {//否则把网络数据整理成可以存储到本地的实体bean类
            ADList local = getADList();
            if (local == null || local.list == null) {//本地数据为空或者不存在，直接存储网络数据
                ADList webADlist = new ADList();
                webADlist.list = new ArrayList<>();
                for (ADBean.DataBean data : adBean.getData()) {
                    try {
                        // The url field holds a JSON object, and key chooses which of its fields
                        // is the image URL. An entry whose url is not valid JSON, or lacks that
                        // key, is skipped by the catch.
                        JSONObject json = new JSONObject(data.getUrl());
                        // A null forward URL is stored as "" so the saved list never holds null
                        // for it.
                        webADlist.list.add(new ADItem(data.getId(), json.getString(key), data.getForwardUrl() == null ? "" : data.getForwardUrl(), data.isShow(), data.getBeginDate(), data.getEndDate(), data.getTime()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The list is saved before any image exists, so every imgPath is still unset here;
                // it is saved again after the last download.
                setAdList(webADlist);
                mADList = webADlist;
                StartDownLoad(webADlist.list);//启动下载队列
            } else {//否则比较两个集合，剔除以及已经过期或者不存在的数据，下载新增的广告
                // Indexed by id; if the stored list repeats an id, the later entry wins.
                Map<Long, ADItem> localMap = new HashMap<>();
                for (ADItem item : local.list) {//统计本地数据
                    localMap.put(item.id, item);
                }
                ADList webADlist = new ADList();
                webADlist.list = new ArrayList<>();
                for (ADBean.DataBean data : adBean.getData()) {//保存网络请求过来的广告
                    try {
                        JSONObject json = new JSONObject(data.getUrl());
                        webADlist.list.add(new ADItem(data.getId(), json.getString(key), data.getForwardUrl() == null ? "" : data.getForwardUrl(), data.isShow(), data.getBeginDate(), data.getEndDate(), data.getTime()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //本地有网络数据没有的就剔除了，本地存在网络也有的沿用本地图片
                for (ADItem item : webADlist.list) {
                    if (localMap.containsKey(item.id)) {
                        // For example, stored id 5 with path .../img_5.png and server ids 5 and 7:
                        // id 5 keeps its file, while id 7 keeps an unset path and is queued below.
                        // Stored ads missing from the server list are simply not carried over.
                        item.imgPath = localMap.get(item.id).imgPath;//如果已经存在的把其本地存储的图片路径复制给它
                    }
                }
                setAdList(webADlist);
                mADList = webADlist;
                //下载多出来的广告
                List<ADItem> loadList = new ArrayList<>();
                for (ADItem item : webADlist.list) {
                    // Covers both new ads and stored ads whose earlier download never completed,
                    // since either can have a null or empty path.
                    if (TextUtils.isEmpty(item.imgPath)) {
                        loadList.add(item);
                    }
                }
                if (loadList.size() > 0) {
                    StartDownLoad(loadList);
                }
            }
        }
    }

    /**
     * 获取本地存储的广告实体类
     *
     * @return 当前广告集合
     */
    public ADList getADList() {
        // FileUtil.reader gives "" when the file is missing. compare() treats a null result, or a
        // null list, as having no local data.
        ADList adList = JsonUtil.parse(FileUtil.reader(ADIMG_STORE_DIR + File.separator + CONFIG_NAME), ADList.class);
        return adList;
    }

    /**
     * 本地存储广告实体类
     *
     * @param adList 最新的广告集合
     */
    private void setAdList(ADList adList) {
        // A null list is ignored, so the config file is never overwritten with nothing.
        if (adList != null) {
            FileUtil.write(JsonUtil.toJson(adList), ADIMG_STORE_DIR + File.separator + CONFIG_NAME);
        }
    }

    /**
     * 获取广告在sd卡的存放目录
     * 并建立.nomedia文件，防止图库扫描
     */
    private String getAdRootPath() {
        String rootDir = "";
        // The directory is created only when storage is mounted; otherwise the empty path is
        // returned unchanged.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            rootDir = sdDir.toString() + File.separator + APP_ROOT_DIR_NAME + File.separator + ADIMG_DIR_NAME;
            File file = new File(rootDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The .nomedia marker keeps the media scanner from adding the ad images to the
            // gallery.
            File noMeidaFile = new File(rootDir + File.separator + ".nomedia");
            if (!noMeidaFile.exists()) {
                try {
                    noMeidaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rootDir;
    }


    private void StartDownLoad(List<ADItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        // Copies the caller's list so that removing finished items does not change it.
        downloadList = new ArrayList<>();
        for (ADItem item : list) {
            downloadList.add(item);
        }
        // There is one DownloadUtil, so each call replaces the listener of any earlier queue.
        downloadUtil.setProgressListener(new DownloadUtil.ProgressListener() {
            @Override
            public void onProgressChanged(float progress) {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onCompleted(File file) {
                // Runs on the background thread that saved the file, not on the main thread.
                dealDownLoadItem(file);
            }
        });
        if (downloadList.size() > 0) {
            // Only the first item is started here; each following one is started from
            // dealDownLoadItem after the previous one completes.
            downloadUtil.download(downloadList.get(0).imgDownUrl, ADIMG_STORE_DIR, ADIMG_NAME + downloadList.get(0).id + ".png");
        }
    }

    private void dealDownLoadItem(File file) {
        for (ADItem item : mADList.list) {
            // Matches on the id of the queue head, which is the download that just finished.
            if (item.id == downloadList.get(0).id) {
                item.imgPath = file.getAbsolutePath();
            }
        }
        downloadList.remove(0);
        if (downloadList.size() > 0) {
            downloadUtil.download(downloadList.get(0).imgDownUrl, ADIMG_STORE_DIR, ADIMG_NAME + downloadList.get(0).id + ".png");
        } else {//下载最后一个，保存整个广告配置信息
            // The config is written with the image paths only after the whole queue has finished.
            setAdList(mADList);
        }
    }
}
