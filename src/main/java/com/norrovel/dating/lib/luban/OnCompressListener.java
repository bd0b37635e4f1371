package com.norrovel.dating.lib.luban;

import java.io.File;

/** Told when a compression starts, and its result. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
