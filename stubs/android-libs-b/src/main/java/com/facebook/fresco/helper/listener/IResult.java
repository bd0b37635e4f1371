// Stand-in for fresco-helper's result callback (not served by any registry): the one member app B calls.
package com.facebook.fresco.helper.listener;

public interface IResult<T> {
    void onResult(T result);
}
