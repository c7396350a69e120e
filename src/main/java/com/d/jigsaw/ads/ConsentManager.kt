/*
 * Asks the User Messaging Platform for consent status, shows its form when consent is required,
 * and records in app preferences whether consent counts as given. checkConsent must run first,
 * because it sets consentInformation, which the form callbacks read. Two flags block a second
 * check or form load while one is pending. Each dismissed form is replaced by one loaded in the
 * background, so showForm has something to show.
 */
package com.d.jigsaw.ads

import android.app.Activity
import com.d.jigsaw.app.JigsawApp
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

class ConsentManager {

	private lateinit var consentInformation: ConsentInformation
	private var consentForm: ConsentForm? = null
	private var checkInProgress: Boolean = false
	private var loadInProgress: Boolean = false

	companion object {
		const val IS_UNDERAGE = false
	}

	fun checkConsent(activity: Activity) {
		// Repeated calls while an update is pending are ignored; the flag is cleared on both
		// success and error.
		if (checkInProgress) return

		checkInProgress = true

		// Set tag for under age of consent. Here `false` means users are not under age
		// of consent.
		val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(IS_UNDERAGE).build()
		consentInformation = UserMessagingPlatform.getConsentInformation(activity)
		consentInformation.requestConsentInfoUpdate(activity,
		                                            params,
		                                            {
			                                            checkInProgress = false
			                                            if (consentInformation.isConsentFormAvailable) {
				                                            // A form is loaded whenever one is available, but it
				                                            // is shown at once only if the status is REQUIRED;
				                                            // otherwise it is kept for a later showForm.
				                                            loadAndShowForm(
					                                            activity,
					                                            consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED
				                                            )
			                                            }
			                                            // Written right away, so a REQUIRED status stores
			                                            // false even before the user answers the form.
			                                            JigsawApp.prefs.adsConsentGiven =
					                                            consentInformation.consentStatus != ConsentInformation.ConsentStatus.REQUIRED
		                                            },
		                                            { checkInProgress = false } // Handle the error.
		)
	}

	private fun loadForm(activity: Activity) {
		if (!loadInProgress && consentForm == null) {
			loadAndShowForm(activity, false)
		}
	}

	private fun loadAndShowForm(activity: Activity, show: Boolean = true) {
		loadInProgress = true
		UserMessagingPlatform.loadConsentForm(
			activity, {
				loadInProgress = false
				consentForm = it
				if (show) showForm(activity)
			}
		) { loadInProgress = false }// Handle the error.
	}

	fun showForm(activity: Activity) {
		consentForm?.show(activity) {
			consentForm = null
			// The answer given in the form is stored at once, as after a consent check.
			JigsawApp.prefs.adsConsentGiven =
					consentInformation.consentStatus != ConsentInformation.ConsentStatus.REQUIRED
			loadForm(activity)
		}
	}
}
