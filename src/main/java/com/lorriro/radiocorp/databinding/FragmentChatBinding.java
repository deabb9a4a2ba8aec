/*
 * Gives typed access to the chat screen's ten views. inflate always inflates detached, adds the
 * root to a parent if asked, and then calls bind. bind finds each child by id in field order and
 * calls the private constructor only when every lookup has succeeded. The fields are final, so the
 * binding keeps pointing at the views found at bind time.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.radiocorp.R;

/**
 * Holds the views of R.layout.fragment_chat. Every field is non-null because bind constructs it
 * only after all ten lookups return a view.
 */
public final class FragmentChatBinding implements ViewBinding {
    /**
     * Kept private; getRoot exposes it typed as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton btnBack;

    @NonNull
    public final MaterialButton btnOpenWebChat;

    @NonNull
    public final MaterialButton btnOpenWhatsappChat;

    @NonNull
    public final MaterialCardView chatCard;

    /**
     * chatName and chatPhonenumber are TextInputLayout containers, so these fields hold the
     * wrappers; the text field inside each is reached through getEditText.
     */
    @NonNull
    public final TextInputLayout chatName;

    @NonNull
    public final TextInputLayout chatPhonenumber;

    @NonNull
    public final TextView chatStatusText;

    @NonNull
    public final WebView chatWebview;

    @NonNull
    public final CircularProgressIndicator loadingIndicator;

    @NonNull
    public final LinearLayout webChatForm;

    /**
     * Takes views that bind has already found and runs no checks of its own.
     */
    private FragmentChatBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnBack,
            @NonNull MaterialButton btnOpenWebChat, @NonNull MaterialButton btnOpenWhatsappChat,
            @NonNull MaterialCardView chatCard, @NonNull TextInputLayout chatName,
            @NonNull TextInputLayout chatPhonenumber, @NonNull TextView chatStatusText,
            @NonNull WebView chatWebview, @NonNull CircularProgressIndicator loadingIndicator,
            @NonNull LinearLayout webChatForm) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnOpenWebChat = btnOpenWebChat;
        this.btnOpenWhatsappChat = btnOpenWhatsappChat;
        this.chatCard = chatCard;
        this.chatName = chatName;
        this.chatPhonenumber = chatPhonenumber;
        this.chatStatusText = chatStatusText;
        this.chatWebview = chatWebview;
        this.loadingIndicator = loadingIndicator;
        this.webChatForm = webChatForm;
    }

    /**
     * Covariant override that returns FrameLayout instead of View, so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): nothing is attached and the root gets no layout
        // parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that root is this layout's top view. When attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        // If bind below throws, the root has already been added to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Setting id before each lookup means that when the block is left early, id names the
        // lookup that just failed. The constructor call is reached only by getting through all ten
        // checks.
        missingId: {
            id = R.id.btn_back;
            // The declared type of the local fixes the type of the generic findChildViewById, so a
            // view of another class under this id throws ClassCastException here instead of taking
            // the missing-view path.
            MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_open_web_chat;
            MaterialButton btnOpenWebChat = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenWebChat == null) {
                break missingId;
            }

            id = R.id.btn_open_whatsapp_chat;
            MaterialButton btnOpenWhatsappChat = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenWhatsappChat == null) {
                break missingId;
            }

            id = R.id.chat_card;
            MaterialCardView chatCard = ViewBindings.findChildViewById(rootView, id);
            if (chatCard == null) {
                break missingId;
            }

            id = R.id.chat_name;
            TextInputLayout chatName = ViewBindings.findChildViewById(rootView, id);
            if (chatName == null) {
                break missingId;
            }

            id = R.id.chat_phonenumber;
            TextInputLayout chatPhonenumber = ViewBindings.findChildViewById(rootView, id);
            if (chatPhonenumber == null) {
                break missingId;
            }

            id = R.id.chat_status_text;
            TextView chatStatusText = ViewBindings.findChildViewById(rootView, id);
            if (chatStatusText == null) {
                break missingId;
            }

            // Example: with chat_webview absent, the seven lookups before it succeed and the
            // message names chat_webview. loading_indicator and web_chat_form are never checked.
            id = R.id.chat_webview;
            WebView chatWebview = ViewBindings.findChildViewById(rootView, id);
            if (chatWebview == null) {
                break missingId;
            }

            id = R.id.loading_indicator;
            CircularProgressIndicator loadingIndicator =
                    ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.web_chat_form;
            LinearLayout webChatForm = ViewBindings.findChildViewById(rootView, id);
            if (webChatForm == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a FrameLayout.
            return new FragmentChatBinding((FrameLayout) rootView, btnBack, btnOpenWebChat,
                    btnOpenWhatsappChat, chatCard, chatName, chatPhonenumber, chatStatusText,
                    chatWebview, loadingIndicator, webChatForm);
        }
        // Names the first id, in lookup order, that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name is appended to the message, so it ends in id/btn_back when btn_back is
        // the first view absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
