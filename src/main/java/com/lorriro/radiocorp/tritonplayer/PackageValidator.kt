package com.lorriro.radiocorp.tritonplayer

import android.content.Context
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Decides which media browser clients may browse the stations: this app, the system, and the
 * packages that the xml resource lists as <caller package="..."/>, when the calling uid owns that
 * package.
 */
class PackageValidator(context: Context, @XmlRes xmlResId: Int) {
    private val packageManager = context.packageManager
    private val allowedPackages = mutableSetOf<String>()

    init {
        val parser = context.resources.getXml(xmlResId)
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "caller") {
                parser.getAttributeValue(null, "package")?.let { allowedPackages.add(it) }
            }
        }
        parser.close()
    }

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean {
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) {
            return true
        }
        return callingPackage in allowedPackages &&
            packageManager.getPackagesForUid(callingUid)?.contains(callingPackage) == true
    }
}
