/*
 * Empty model; WebloadPresenter creates one but calls nothing on it.
 */
package com.soldeto.inst.web;

public class WebLoadModel {
}
