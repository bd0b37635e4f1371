/*
 * Declares the app's Application subclass, adding nothing to CommonApplication.
 */
package com.pellevex.positivesingles

import com.ralrofen.common.CommonApplication

class App: CommonApplication()
