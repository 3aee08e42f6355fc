/*
 * A single ProgressDialog is built on the first show and reused after that. Both dialog calls need
 * the fragment to be attached, because getActivity supplies the context.
 */
package com.drasator.downloadmanager.base;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: a short message and a progress dialog.
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so only hideProgressDialog closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // If the dialog was never shown or is already hidden, this does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
