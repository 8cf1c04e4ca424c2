package com.obmerel.ourchat.kotlin.utils.aop

/** Marks a click handler that should take one click at a time. No aspect weaving runs in this build, so it only marks. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick
