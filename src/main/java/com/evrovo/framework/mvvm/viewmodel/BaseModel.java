/*
 * Default IModel with a no-op onCleared, for subclasses to override as needed.
 */
package com.evrovo.framework.mvvm.viewmodel;

public class BaseModel implements IModel {

    public BaseModel() {
    }

    @Override
    public void onCleared() {

    }
}
