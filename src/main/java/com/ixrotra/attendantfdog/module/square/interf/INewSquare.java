/*
 * Calls between the square screen and NewSquarePresenter: data loaded, load failed, menu tapped.
 */
package com.ixrotra.attendantfdog.module.square.interf;

public interface INewSquare {
    void onDataLoaded();
    void onMenuItemClick(int position);
    void onLoadFailed();
}
