/*
 * Runs on the fragment's handler after ComposeMessageLoader finishes, showing the attachment
 * preview when one was set, putting draftSpanned into the message box and turning draftText into
 * recipient tokens.
 */
package com.drasarex.project.beem.ui;

import android.text.TextUtils;
import android.view.View;

import com.drasarex.tana.tokenautocomplete.ContactToken;

class ComposeViewUpdater implements Runnable
{
	final ComposeMessageLoader loader;
	
	ComposeViewUpdater(ComposeMessageLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{

		if (loader.fragment.hasAttachment)
			loader.fragment.attachmentPreview
					.setVisibility(View.VISIBLE);

		loader.fragment.messageInput
				.setText(loader.fragment.draftSpanned);

		if (!TextUtils.isEmpty(loader.fragment.draftText))
		{

			// Example: "alice, bob" becomes "alice,bob" and then tokens for "alice" and "bob".
			String[] parts = loader.fragment.draftText.replace(" ", "")
					.split(",");
			for (int i = 0; i < parts.length; i++)
			{

				ContactToken token = new ContactToken(
						parts[i], parts[i], null, null);

				loader.fragment.recipientView.addObject(token);

			}


		}
	}
}
