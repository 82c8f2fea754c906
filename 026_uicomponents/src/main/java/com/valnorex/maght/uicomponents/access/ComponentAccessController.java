/*
 * Contract deciding which AccessMode a component gets for one given config.
 */
package com.valnorex.maght.uicomponents.access;

public interface ComponentAccessController {

     AccessMode verifyAccess(final ComponentAccessConfig componentAccessConfig);
}
