/*
 * Empty marker interface for views, with a type parameter that MediaContracts fills with its
 * Presenter.
 */
package com.drasator.downloadmanager.base;

public interface BaseView<T> {

}
