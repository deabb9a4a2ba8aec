/*
 * WebView that shows an HTML fragment inside a themed page and fits embedded media to its width.
 * loadData places the fragment in a string-resource template along with colours from the current
 * theme, then loads it as base64. When a page finishes loading while attached, scripts add a
 * viewport tag and rescale iframes and images; size changes rescale iframes again. Links that an
 * installed app can handle go to that app instead of loading in the view.
 */
package com.lorriro.radiocorp.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorriro.radiocorp.R
import com.lorriro.radiocorp.core.util.dp
import com.lorriro.radiocorp.util.RichTextUtil

class RichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): WebView(context, attrs, defStyleAttr) {

    init{
        settings.javaScriptEnabled = true
        webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The scripts only run while the view is attached to a window.
                if(isAttachedToWindow) {
                    injectJS()
                    resizeIFrames()
                    resizeImages()
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val openInNativeAppIntent = Intent(Intent.ACTION_VIEW, request?.url)
                if(openInNativeAppIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(openInNativeAppIntent)
                    // Returning true tells the WebView the navigation was handled, so it does not
                    // load the link itself.
                    return true
                }
                // Return false: do NOT override url because it cannot be open in a native app
                return false
            }
        }
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        val backgroundColor = RichTextUtil.toHtmlColor(context, R.attr.colorSurface)
        val textColor = RichTextUtil.toHtmlColor(context, R.attr.colorOnSurface)
        val accent = RichTextUtil.toHtmlColor(context, R.attr.colorPrimary)
        val gold = RichTextUtil.toHtmlColor(context, R.attr.colorAccent)

        // getString fills the template's placeholders by position, so this order matters:
        // fragment, surface colour, accent colour, text colour, the 8.dp value as text, then
        // primary colour.
        val htmlContent = context.getString(R.string.rich_text_html_root, data, backgroundColor, gold, textColor, 8.dp.toString(), accent)
        // The caller's encoding argument is ignored; the HTML is always passed base64-encoded
        // without padding, with "base64" as the encoding.
        super.loadData(Base64.encodeToString(htmlContent.encodeToByteArray(), Base64.NO_PADDING), mimeType, "base64")
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)

        // The target width comes from the current view width, so iframes are rescaled on every
        // size change.
        resizeIFrames()
    }

    private fun injectFonts() {

    }

    private fun injectJS() {
        try {
            // Runs inside the loaded page: adds a viewport tag that fixes the width to the device
            // width and turns off user zoom.
            loadUrl("javascript:(function() {\n" +
                    "                    var link = document.createElement('meta');\n" +
                    "                    link.setAttribute('name', 'viewport');\n" +
                    "                    link.setAttribute('content', 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0');\n" +
                    "                    document.getElementsByTagName('head')[0].appendChild(link);\n" +
                    "                  })()");
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    private fun resizeIFrames(){
        val density = resources.displayMetrics.density
        // View width in pixels over density gives CSS pixels; for example 1080 at density 3.0
        // gives 360, so a 720×405 iframe gets factor 2 and becomes 360×202.5.
        val js = """javascript:(function() { 
                    const iframes = document.getElementsByTagName('iframe');
                    const deviceWidth = $width;
                    const density = $density;
                    const desiredWidth = deviceWidth / density;
                    for(var i = 0; i < iframes.length; i++) {
                       const originalWidth = iframes[i].width;
                       const scalingFactor = originalWidth / desiredWidth;
                       const targetHeight = iframes[i].height / scalingFactor;
                       iframes[i].width=desiredWidth;
                       iframes[i].height=targetHeight;
                    }
                })()""".trimIndent()
        loadUrl(js)
    }

    private fun resizeImages(){
        val density = resources.displayMetrics.density
        // Same scaling as resizeIFrames, applied to img elements so they fill the view width and
        // keep their aspect ratio.
        val js = """javascript:(function() { 
                    const iframes = document.getElementsByTagName('img');
                    const deviceWidth = $width;
                    const density = $density;
                    const desiredWidth = deviceWidth / density;
                    for(var i = 0; i < iframes.length; i++) {
                       const originalWidth = iframes[i].width;
                       const scalingFactor = originalWidth / desiredWidth;
                       const targetHeight = iframes[i].height / scalingFactor;
                       iframes[i].width=desiredWidth;
                       iframes[i].height=targetHeight;
                    }
                })()""".trimIndent()
        loadUrl(js)
    }
}
