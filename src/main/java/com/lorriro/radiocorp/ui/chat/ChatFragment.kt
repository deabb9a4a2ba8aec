/*
 * Runs a chat screen that offers a WhatsApp link, a web chat shown in a WebView, or both,
 * depending on a configuration loaded by the view model. In onStart, the fragment registers a back
 * handler, observes the configuration and loading errors, and starts the load. onChatConfigLoaded
 * then picks which buttons and form are shown. The web chat button works in two stages: the first
 * click reveals the name and phone form, and later clicks start the chat. The entered details are
 * kept in the "CHAT" preferences, so a fresh start with both keys present skips the form and opens
 * the WebView directly.
 */
package com.lorriro.radiocorp.ui.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.models.ChatConfiguration
import com.lorriro.radiocorp.databinding.FragmentChatBinding
import com.lorriro.radiocorp.util.BottomNavigationBarManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatFragment : Fragment() {
    private lateinit var viewBinding: FragmentChatBinding
    private val viewModel: ChatViewModel by viewModel()
    /**
     * Lazy, because requireContext only works once the fragment is attached, which is after the
     * property is initialised.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        requireContext().getSharedPreferences("CHAT", Context.MODE_PRIVATE)
    }

    private var bottomNavBarManager: BottomNavigationBarManager? = null
    /**
     * Holds the WebView's pending file chooser callback between onShowFileChooser and the activity
     * result, so the result can be routed back to the page.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    private lateinit var openFileChooserRequest: ActivityResultLauncher<String>
    private var backPressedCallback: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because result launchers must be registered before the fragment
        // reaches the started state. An empty selection is passed on as an empty array.
        openFileChooserRequest = registerForActivityResult(
                GetMultipleMediaContent("image/*", "video/*")) { uris ->
            mFilePathCallback?.onReceiveValue(uris.toTypedArray())
            // Cleared after delivery so the same callback is never answered twice.
            mFilePathCallback = null
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        viewBinding = FragmentChatBinding.inflate(inflater, container, false)

        viewBinding.btnOpenWhatsappChat.setOnClickListener { openWhatsappChat() }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each keystroke in either field recomputes whether the start button is enabled.
        viewBinding.chatName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onDataChanged()
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        viewBinding.chatPhonenumber.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onDataChanged()
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        // First stage: shows the form, relabels the button to "start", and arms the back handler
        // so Back closes the form instead of leaving the screen.
        viewBinding.btnOpenWebChat.setOnClickListener {
            // Click to open the form
            viewBinding.webChatForm.visibility = View.VISIBLE
            viewBinding.btnOpenWhatsappChat.visibility = View.GONE
            viewBinding.btnBack.visibility = View.VISIBLE
            viewBinding.btnOpenWebChat.setText(R.string.chat_button_open_start)
            // Back closes the form now, and the start button waits for both details.
            backPressedCallback?.isEnabled = true
            onDataChanged()
            // Replaces this listener for the rest of the view's life, so the second and later
            // clicks start the chat instead of showing the form again.
            viewBinding.btnOpenWebChat.setOnClickListener {
                // Click to open the webview
                viewBinding.btnBack.visibility = View.GONE
                startWebChatFromForm()
            }
            viewBinding.btnBack.setOnClickListener {
                viewBinding.btnBack.visibility = View.GONE
                // Goes through the dispatcher, so the callback from onStart decides whether to
                // close the form or navigate up.
                requireActivity().onBackPressed()
            }
        }

        // Stored details are reused only on a fresh creation. On recreation, the WebView restores
        // its own state from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            if (sharedPreferences.contains("name") && sharedPreferences.contains("phonenumber")) {
                // The contains checks above mean both keys exist before these reads.
                val name = sharedPreferences.getString("name", null)!!
                val phonenumber = sharedPreferences.getString("phonenumber", null)!!
                openWebChat(name, phonenumber)
            }
        } else {
            viewBinding.chatWebview.restoreState(savedInstanceState)
        }
    }

    @Suppress("OverridingDeprecatedMember", "DEPRECATION")
    override fun onStart() {
        super.onStart()
        // Added disabled and bound to viewLifecycleOwner. It becomes active only after the form is
        // opened, and is removed together with the view.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
            // If the configuration has not loaded yet, the value is null, which counts as WhatsApp
            // not being enabled, so Back navigates up.
            if ((viewModel.chatConfiguration.value?.whatsappChatEnabled == true) &&
                viewBinding.webChatForm.isVisible) {
                viewBinding.btnOpenWhatsappChat.visibility = View.VISIBLE
                viewBinding.webChatForm.visibility = View.GONE
                // Disabling hands the next Back press to the dispatcher's other handlers.
                isEnabled = false
            } else {
                findNavController().navigateUp()
            }
        }

        viewModel.chatConfiguration.observe(viewLifecycleOwner, this::onChatConfigLoaded)
        viewModel.loadingError.observe(viewLifecycleOwner, this::onChatConfigLoadingError)
        // Observers are attached before the load starts, so the result reaches onChatConfigLoaded
        // or onChatConfigLoadingError.
        viewModel.loadConfiguration()
    }

    private fun onChatConfigLoadingError(exception: Exception) {
        viewBinding.loadingIndicator.visibility = View.GONE
        viewBinding.chatStatusText.visibility = View.VISIBLE
        viewBinding.chatStatusText.setText(R.string.chat_not_available)
    }

    private fun onChatConfigLoaded(chatConfiguration: ChatConfiguration) {
        // Loading complete, anyway...
        viewBinding.loadingIndicator.visibility = View.GONE
        viewBinding.chatStatusText.visibility = View.GONE

        // Show/hide elements
        if (chatConfiguration.whatsappChatEnabled && chatConfiguration.customChatEnabled) {
            viewBinding.btnOpenWebChat.visibility = View.VISIBLE
            viewBinding.btnOpenWhatsappChat.visibility = View.VISIBLE
        } else if (chatConfiguration.whatsappChatEnabled) {
            viewBinding.btnOpenWhatsappChat.visibility = View.VISIBLE
            viewBinding.btnOpenWebChat.visibility = View.GONE

            if (viewBinding.chatWebview.visibility == View.VISIBLE) {
                viewBinding.chatWebview.visibility = View.GONE
                viewBinding.chatCard.visibility = View.VISIBLE
                if (sharedPreferences.contains("name") && sharedPreferences.contains("phonenumber")
                ) {
                    val editor = sharedPreferences.edit()
                    editor.remove("name")
                    editor.remove("phonenumber")
                    editor.apply()
                }
            }
        } else if (chatConfiguration.customChatEnabled) {
            viewBinding.btnOpenWhatsappChat.visibility = View.GONE
            viewBinding.btnOpenWebChat.visibility = View.VISIBLE

            // With only the web chat enabled, the form is shown straight away and the button
            // carries the "start" label.
            viewBinding.webChatForm.visibility = View.VISIBLE
            viewBinding.btnOpenWebChat.setText(R.string.chat_button_open_start)
        } else {
            viewBinding.btnOpenWhatsappChat.visibility = View.GONE
            viewBinding.btnOpenWebChat.visibility = View.GONE

            viewBinding.chatStatusText.visibility = View.VISIBLE
            viewBinding.chatStatusText.setText(R.string.chat_not_available)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView state into the same bundle that onViewCreated passes to restoreState.
        viewBinding.chatWebview.saveState(outState)
    }

    private fun openWhatsappChat() {
        // The contact string from resources is appended to the wa.me address, and ACTION_VIEW lets
        // the system choose which app handles the link.
        val whatsappUrl = getString(R.string.chat_whatsapp_contact).let { contact ->
            "https://wa.me/$contact"
        }

        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(whatsappUrl)
        })
    }

    private fun startWebChatFromForm() {
        // The only check on these values is the non-blank rule in onDataChanged, which gates the
        // start button.
        val name = viewBinding.chatName.editText!!.text.toString()
        val phonenumber = viewBinding.chatPhonenumber.editText!!.text.toString()

        // apply writes asynchronously. The saved pair makes the next fresh onViewCreated open the
        // chat without showing the form.
        val editor = sharedPreferences.edit()
        editor.putString("name", name)
        editor.putString("phonenumber", phonenumber)
        editor.apply()

        openWebChat(name, phonenumber)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun openWebChat(name: String, phonenumber: String) {
        viewBinding.chatWebview.visibility = View.VISIBLE
        viewBinding.chatCard.visibility = View.GONE

        val shareUrl: String = getString(R.string.share_base_url)
        val request =
            "$shareUrl/chat?name=${Uri.encode(name)}&email=${Uri.encode(phonenumber)}@chatmail.example"

        viewBinding.chatWebview.apply {
            settings.apply {
                javaScriptCanOpenWindowsAutomatically
                javaScriptEnabled = true
                // JavaScript and DOM storage are switched on for the page loaded below.
                domStorageEnabled = true
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                        webView: WebView,
                        filePathCallback: ValueCallback<Array<Uri>>,
                        fileChooserParams: FileChooserParams?
                ): Boolean {
                    // Kept so the launcher callback registered in onCreate can answer it.
                    // Returning true tells the WebView that the app will invoke the callback
                    // itself.
                    mFilePathCallback = filePathCallback
                    fileChooserParams?.acceptTypes
                    openFileChooserRequest.launch("*/*")
                    return true
                }
            }
            loadUrl(request)
        }
    }

    /**
     * Example: name "Ann" and phone "  " make isBlank true for the phone, so the button is
     * disabled. Both fields must contain non-whitespace text.
     */
    private fun onDataChanged() {
        viewBinding.btnOpenWebChat.isEnabled =
            !(viewBinding.chatName.editText!!.text.isBlank() ||
                    viewBinding.chatPhonenumber.editText!!.text.isBlank())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BottomNavigationBarManager. Any other host makes
        // attachment fail with IllegalArgumentException.
        if (context is BottomNavigationBarManager) {
            bottomNavBarManager = context
        } else {
            throw IllegalArgumentException("Wrapping activity should implement BottomNavigationManager")
        }
    }
}
