/*
 * Partial IDelegate that turns one page change into one FragmentTransaction: it hides the previous
 * fragment, then shows the new one if it is already added or lets the subclass add it, and
 * commits. Subclasses supply the FragmentManager and the add step.
 */
package com.syritra.zminifwk.view.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class SimpleFragmentDelegate implements UiCenter.IDelegate{
    @Override
    public void onChangePage(UiCenter.IPage oldPage, UiCenter.IPage newPage, Bundle ext) {
        Fragment newFragment = null;
        if(newPage instanceof Fragment){
            newFragment = (Fragment) newPage;
        }else{
            // A page that is not a Fragment is ignored, so no transaction starts and setPageData
            // is not called.
            return;
        }

        Fragment oldFragment = null;
        if(oldPage instanceof Fragment){
            oldFragment = (Fragment) oldPage;
        }

        newPage.setPageData(ext);
        FragmentManager manager = getManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if(oldFragment != null){
            transaction.hide(oldFragment);
        }
        // An already added fragment is only shown again, so it keeps its state and is not added a
        // second time.
        if(newFragment.isAdded()){
            transaction.show(newFragment);
        }else{
            onAddFragment(transaction, newFragment);
        }
        transaction.commit();

    }

    protected abstract FragmentManager getManager();
    protected abstract void onAddFragment(FragmentTransaction transaction, Fragment newFragment);
}
