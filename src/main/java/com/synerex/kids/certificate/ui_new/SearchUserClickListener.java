/*
 * Click handler for AddUser's search button: it opens SearchResult with the typed phone text as
 * searchId, started for a result with request code 0.
 */
package com.synerex.kids.certificate.ui_new;

import android.content.Intent;
import android.view.View;

import com.synerex.kids.certificate.util.ValidationUtils;

class SearchUserClickListener implements View.OnClickListener {
    final AddUser addUser;

    SearchUserClickListener(AddUser addUser) {
        this.addUser = addUser;
    }

    @Override
    public void onClick(View view) {
        if (ValidationUtils.isEmpty(this.addUser.phoneInput.getText().toString())) {
            // The field's hint doubles as the prompt, so an empty input shows the hint text as a
            // toast.
            this.addUser.showToast(this.addUser.phoneInput.getHint().toString());
            return;
        }
        Intent intent = new Intent(this.addUser, SearchResult.class);
        intent.putExtra("searchId", this.addUser.phoneInput.getText().toString());
        this.addUser.startActivityForResult(intent, 0);
    }
}
