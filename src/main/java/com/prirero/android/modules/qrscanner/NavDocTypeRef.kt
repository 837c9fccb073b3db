/*
 * Jackson type token that lets convertValue turn an untyped map into a NavDoc.
 */
package com.prirero.android.modules.qrscanner

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.navdoc.NavDoc

class NavDocTypeRef : TypeReference<NavDoc>()
