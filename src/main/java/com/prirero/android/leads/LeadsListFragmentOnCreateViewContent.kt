/*
 * Composable content for the leads list screen. It holds the colors, search state, focus and
 * keyboard handles, both lead stages and the coroutine scope passed in at construction. Each call
 * that is not skipped emits leadsSurface around a body that leadsListBody builds from those same
 * values.
 */
package com.prirero.android.leads

import kotlinx.coroutines.CoroutineScope
import o.leadsSurface
import o.ComposableLambdas
import o.Colors
import o.Composer
import o.FocusRequester
import o.MutableState
import o.ScreenState
import o.SoftwareKeyboardController
import o.Stage
import o.TrHelper

internal class LeadsListFragmentOnCreateViewContent(
   private val localColors: Colors,
   private val searchOpen: MutableState<Boolean>,
   private val focusRequester: FocusRequester,
   private val fragment: LeadsListFragment,
   private val searchText: MutableState<String>,
   private val trHelper: TrHelper,
   private val keyboardController: SoftwareKeyboardController?,
   private val isInEmptyState: Boolean,
   private val screenState: ScreenState<LeadsListUiState>,
   private val myLeads: Stage<Lead.MyLead>,
   private val otherLeads: Stage<Lead.OtherLead>,
   private val scope: CoroutineScope
) : Function2<Composer, Int, Unit> {
      /**
       * p2 is masked with 11, for example: p2 = 2 gives 2, so the group is skipped only if the
       * composer also allows skipping; p2 = 0 gives 0, and the content is emitted.
       */
      override fun invoke(p1: Composer, p2: Int) {
         // Skip the whole group when nothing changed and the composer allows skipping
         if (p2 and 11 != 2 || !p1.getSkipping()) {

            leadsSurface(null, null, null
               ,  ComposableLambdas.composableLambda(p1, 1297550933,
                   leadsListBody(
                       localColors,
                       searchOpen,
                       focusRequester,
                       fragment,
                       searchText,
                       trHelper,
                       keyboardController,
                       isInEmptyState,
                       screenState,
                       myLeads,
                       otherLeads,
                       scope,

                   )
               ), p1, 3072, 7
                    )
         } else {
            // Tells the composer to keep the previous output of this group unchanged.
            p1.skipCurrentGroup()
         }
      }
   }
