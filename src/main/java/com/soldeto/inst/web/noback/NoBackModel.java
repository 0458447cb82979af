/*
 * Empty model with no state or behaviour, held by NoBackPresenter.
 */
package com.soldeto.inst.web.noback;

public class NoBackModel {
}
