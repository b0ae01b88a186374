/*
 * Exposes a room footer's buttons, labels, progress bar and containers as typed fields, for a
 * layout that is inflated into a caller's container. inflate attaches the footer views to the
 * given parent and passes the parent itself to bind. bind resolves all twenty-five children in
 * order, and only then does the private constructor build the binding. As a result the binding's
 * root is the container, and every field points to a view somewhere beneath it.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import zalroria.ikara.ikarasdk.R.layout as LayoutIds
import zalroria.ikara.ikarasdk.R.id as ViewIds

/**
 * Each field is non-null once constructed. rootView stays a plain View because it is whatever bind
 * received, which is the container when the binding is created through inflate.
 */
class YokaraRoomFooterBinding private constructor(
  private val rootView: View,
  val btnBackground: ImageView,
  val btnEffect: ImageView,
  val btnGift: LinearLayout,
  val btnListSongs: LinearLayout,
  val btnLuckyDice: RelativeLayout,
  val btnMicroMC: ImageView,
  val btnMore: RelativeLayout,
  val btnStop: TextView,
  val imvPartner: ImageView,
  val lnGift: LinearLayout,
  val lnInputChat: RelativeLayout,
  val lnPartnerInfo: LinearLayout,
  val progressBarPlayer: ProgressBar,
  val rlBtnGift: RelativeLayout,
  val rlButton: RelativeLayout,
  val rlFooter: RelativeLayout,
  val rlMicroMC: RelativeLayout,
  val rlMicroMCBlink: RelativeLayout,
  val rlMicroRoom: RelativeLayout,
  val rlPartnerInfo: RelativeLayout,
  val rlStop: RelativeLayout,
  val tvComment: TextView,
  val tvNumOfSongs: TextView,
  val tvNumPartner: TextView,
  val viewEmpty: RelativeLayout,
) : ViewBinding {
  /**
   * After inflate this returns the container, not a footer-only view. Visibility changes or
   * removal applied to it also affect any other views in that container.
   */
  override fun getRoot(): View = rootView

  companion object {
    /**
     * Only a container-based variant exists. A null parent throws NullPointerException with the
     * message parent before any inflation happens.
     */
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?): YokaraRoomFooterBinding {
      if (parent == null) {
        throw NullPointerException("parent")
      }
      // attachToRoot is true, so the footer views are added to parent and the call returns parent
      // itself. That is why the return value is dropped and parent is bound instead.
      inflater.inflate(LayoutIds.view_yokara_room_footer, parent, true)
      // Lookups search all of parent, and findViewById returns the first match. Views with the
      // same IDs elsewhere in the container, such as from a second inflate into it, may be bound
      // instead of the newly added ones.
      return bind(parent)
    }

    /**
     * Callable on any root containing these IDs. Lookups run in the order below, and the first
     * missing ID throws NullPointerException with its resource name. Later IDs go unchecked, so
     * one fix can expose the next missing view.
     */
    fun bind(rootView: View): YokaraRoomFooterBinding {
      // The declared type fixes findViewById's generic result. A view with this ID but an
      // incompatible class therefore throws ClassCastException at this assignment, not the
      // NullPointerException path, and the same holds for every lookup below.
      val btnBackground: ImageView = (
              rootView.findViewById(ViewIds.btnBackground) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnBackground)}"
              ))

      val btnEffect: ImageView = (
              rootView.findViewById(ViewIds.btnEffect) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnEffect)}"
              ))

      val btnGift: LinearLayout = (
              rootView.findViewById(ViewIds.btnGift) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnGift)}"
              ))

      val btnListSongs: LinearLayout = (
              rootView.findViewById(ViewIds.btnListSongs) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnListSongs)}"
              ))

      val btnLuckyDice: RelativeLayout = (
              rootView.findViewById(ViewIds.btnLuckyDice) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnLuckyDice)}"
              ))

      val btnMicroMC: ImageView = (
              rootView.findViewById(ViewIds.btnMicroMC) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnMicroMC)}"
              ))

      val btnMore: RelativeLayout = (
              rootView.findViewById(ViewIds.btnMore) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnMore)}"
              ))

      val btnStop: TextView = (
              rootView.findViewById(ViewIds.btnStop) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.btnStop)}"
              ))

      val imvPartner: ImageView = (
              rootView.findViewById(ViewIds.imvPartner) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.imvPartner)}"
              ))

      val lnGift: LinearLayout = (
              rootView.findViewById(ViewIds.lnGift) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnGift)}"
              ))

      val lnInputChat: RelativeLayout = (
              rootView.findViewById(ViewIds.lnInputChat) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnInputChat)}"
              ))

      val lnPartnerInfo: LinearLayout = (
              rootView.findViewById(ViewIds.lnPartnerInfo) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.lnPartnerInfo)}"
              ))

      val progressBarPlayer: ProgressBar = (
              rootView.findViewById(ViewIds.progressBarPlayer) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.progressBarPlayer)}"
              ))

      val rlBtnGift: RelativeLayout = (
              rootView.findViewById(ViewIds.rlBtnGift) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlBtnGift)}"
              ))

      val rlButton: RelativeLayout = (
              rootView.findViewById(ViewIds.rlButton) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlButton)}"
              ))

      val rlFooter: RelativeLayout = (
              rootView.findViewById(ViewIds.rlFooter) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlFooter)}"
              ))

      val rlMicroMC: RelativeLayout = (
              rootView.findViewById(ViewIds.rlMicroMC) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlMicroMC)}"
              ))

      val rlMicroMCBlink: RelativeLayout = (
              rootView.findViewById(ViewIds.rlMicroMCBlink) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlMicroMCBlink)}"
              ))

      val rlMicroRoom: RelativeLayout = (
              rootView.findViewById(ViewIds.rlMicroRoom) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlMicroRoom)}"
              ))

      val rlPartnerInfo: RelativeLayout = (
              rootView.findViewById(ViewIds.rlPartnerInfo) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlPartnerInfo)}"
              ))

      val rlStop: RelativeLayout = (
              rootView.findViewById(ViewIds.rlStop) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.rlStop)}"
              ))

      val tvComment: TextView = (
              rootView.findViewById(ViewIds.tvComment) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvComment)}"
              ))

      val tvNumOfSongs: TextView = (
              rootView.findViewById(ViewIds.tvNumOfSongs) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvNumOfSongs)}"
              ))

      val tvNumPartner: TextView = (
              rootView.findViewById(ViewIds.tvNumPartner) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.tvNumPartner)}"
              ))

      val viewEmpty: RelativeLayout = (
              rootView.findViewById(ViewIds.viewEmpty) ?:
              throw NullPointerException(
                      "Missing required view with ID: ${rootView.resources.getResourceName(ViewIds.viewEmpty)}"
              ))

      // Arguments must follow the constructor's parameter order. Several neighbours share a type,
      // such as the eight RelativeLayouts or the three TextViews, so swapping two of them would
      // still compile but silently bind the wrong views.
      return YokaraRoomFooterBinding(
              rootView, btnBackground,btnEffect, btnGift, btnListSongs, btnLuckyDice, btnMicroMC,
              btnMore, btnStop,imvPartner,lnGift,lnInputChat,lnPartnerInfo,progressBarPlayer,rlBtnGift,
              rlButton,rlFooter,rlMicroMC,rlMicroMCBlink,rlMicroRoom,rlPartnerInfo,rlStop,tvComment,tvNumOfSongs,tvNumPartner,viewEmpty

      )
    }
  }
}
