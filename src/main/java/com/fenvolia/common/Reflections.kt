/*
 * Reflection helpers that find a method by name on an instance's class and wrap it in a
 * MethodInvoker, and that find a field by name and make it accessible. Class.getDeclaredFields and
 * getDeclaredMethods are themselves looked up reflectively, once each, on first use. Lookup
 * failures throw ValidationException, whose message is the given className or else
 * "ClassName:member".
 */
@file:JvmName("Reflections")

package com.fenvolia.common

import java.lang.reflect.Field
import java.lang.reflect.Method

private val declaredMethodsMethod: Method by lazy {
    findGetDeclaredMethodsMethod()
}

private val declaredFieldsMethod: Method by lazy {
    findGetDeclaredFieldsMethod()
}

/**
 * Only the first declared method with that name is taken, so overloads are not told apart;
 * inherited methods are not searched.
 */
fun findMethod(instance: Any?, name: String, className: String? = null): MethodInvoker =
    invokeMethodByName(instance, name, className, { i, m ->
        wrapMethod(i, m)
    }) as MethodInvoker

private fun wrapMethod(i: Any?, m: Method) = MethodInvoker(i, m)

private fun findGetDeclaredFieldsMethod() =
    Class::class.java.declaredMethods
        .find { it.name == "getDeclaredFields" } as Method

private fun findGetDeclaredMethodsMethod() =
    Class::class.java.declaredMethods
        .find { it.name == "getDeclaredMethods" } as Method

// Calls Class.getDeclaredFields through reflection instead of directly
fun Class<*>.getAllDeclaredFields(): Array<Field> =
    declaredFieldsMethod.invoke(this) as Array<Field>

/**
 * Searches only this class, not its superclasses. For class com.x.Foo, name "bar" and a null
 * className, the error message is "com.x.Foo:bar".
 */
fun Class<*>.getDeclaredField(name: String, className: String?, includeDeclaredFields: Boolean): Field =
    (if (includeDeclaredFields) getAllDeclaredFields() else declaredFields)
        .find { it.name == name }
        ?.apply { isAccessible = true }
        ?: throw ValidationException(className ?: "${this.name}:$name")

/**
 * A null instance fails before any lookup.
 */
private fun invokeMethodByName(instance: Any?, methodName: String, className: String?, call: (Any, Method) -> Any?): Any? =
    if (instance == null) throw ValidationException("reflection instance is null")
    else {
        val c = instance.javaClass
        val method = c.declaredMethods.find { it.name == methodName }
            ?: throw ValidationException(className ?: "${c.name}:$methodName")
        call(instance, method)
    }
