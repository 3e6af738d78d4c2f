/*
 * Model contract consisting of one onCleared method with no arguments.
 */
package com.evrovo.framework.mvvm.viewmodel;

public interface IModel  {

    public void onCleared();
}
