package com.prirero.android.domain.data.model

/** Whether content is for the signed-in user: known yes, known no, or left to the server. */
enum class TargetingResult { Targeted, NotTargeted, Unknown }
