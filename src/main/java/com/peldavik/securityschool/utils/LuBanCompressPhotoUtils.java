package com.peldavik.securityschool.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import top.zibin.luban.Luban;

/**
 * Missing class of the first commit, written from its caller (ForumAddActivity): compresses the
 * chosen photos with Luban on an io thread and hands the new paths, in the order given, to the
 * callback on the main thread. No photos give an empty list at once; a failed compression gives
 * null. The work is added to the caller's CompositeDisposable.
 */
public class LuBanCompressPhotoUtils {

    public void CompressPhoto(final Context context, List<String> paths, CompositeDisposable disposable, final CompressCallBack callBack) {
        if (paths == null || paths.isEmpty()) {
            callBack.success(new ArrayList<String>());
            return;
        }
        disposable.add(Flowable.just(new ArrayList<>(paths))
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(List<String> list) throws Exception {
                        List<String> result = new ArrayList<>();
                        for (File file : Luban.with(context).load(list).get()) {
                            result.add(file.getPath());
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) {
                        callBack.success(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callBack.success(null);
                    }
                }));
    }

    public interface CompressCallBack {
        void success(List<String> list);
    }
}
