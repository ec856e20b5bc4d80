/*
 * Declares an empty BaseFragment subclass with no views, data or behaviour of its own.
 */
package com.synerex.kids.certificate.fragment;

public class SingleBabayAlbumFragment extends BaseFragment {

}
