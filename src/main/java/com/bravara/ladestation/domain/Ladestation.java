package com.bravara.ladestation.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ladestation.
 */
public class Ladestation implements Parcelable, LadestationSearchItem, ClusterItem {
  
  private String adrLand;
  private String adrOrt; 
  private String adrPlz;
  private String adrStr;
  private String adrZusatz;
  private AvailabilityStatusEnum lsStatus;
  private String cpo;
  private LatLng latLng;

  private boolean remoteladefaehig;
  private int fzgtypmaske;
  private int stemaske;

  private int echargeId;
  private boolean oeffz24h;
  private String oeffzText;

  private int id;
  
  private List<Ladepunkt> ladepunkte;
  
  private double distanceToCurrentPositionInKm = 0.0;

  /**
   * Konstruktor.
   */
  public Ladestation() {
  }

  /**
   * Konstruktor.
   *  @param parcel the Parcel object the data is read from
   */
  Ladestation(Parcel parcel) {
    // Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
    // a field on one side needs the same change on the other, or every later field is read
    // misaligned.
    id = parcel.readInt();
    echargeId = parcel.readInt();
    remoteladefaehig = parcel.readByte() != 0;
    cpo = parcel.readString();
    // LatLng needs its own class loader to be found when the parcel is unmarshalled.
    latLng = parcel.readParcelable(LatLng.class.getClassLoader());
    stemaske = parcel.readInt();
    fzgtypmaske = parcel.readInt();
    oeffzText = parcel.readString();
    oeffz24h = parcel.readByte() != 0;
    adrStr = parcel.readString();
    adrPlz = parcel.readString();
    adrOrt = parcel.readString();
    adrZusatz = parcel.readString();
    adrLand = parcel.readString();
    distanceToCurrentPositionInKm = parcel.readDouble();
    
    // -1 encodes a null status. Any other value indexes AvailabilityStatusEnum.values(), so
    // reordering its constants changes the decoded status, and an ordinal beyond the constants
    // throws.
    int ordinal = parcel.readInt();
    lsStatus = ordinal == -1 ? null : AvailabilityStatusEnum.values()[ordinal];
    ladepunkte = new ArrayList<Ladepunkt>();
    for (int count = parcel.readInt(); count > 0; count--) {
      ladepunkte.add(new Ladepunkt().withEChargeId(parcel.readInt()).withEvseId(parcel.readString())
              .withStemaske(parcel.readInt()));
    }
  }
  
  /* (non-Javadoc)
   * @see android.os.Parcelable#describeContents()
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * @return the adrLand
   */
  public String getAdrLand() {
    return adrLand;
  }

  /**
   * @return the adrOrt
   */
  public String getAdrOrt() {
    return adrOrt;
  }

  /**
   * @return the adrPlz
   */
  public String getAdrPlz() {
    return adrPlz;
  }

  /**
   * @return the adrStr
   */
  public String getAdrStr() {
    return adrStr;
  }

  /**
   * @return the adrZusatz
   */
  public String getAdrZusatz() {
    return adrZusatz;
  }

  /**
   * @return the cpo
   */
  public String getCpo() {
    return cpo;
  }

  /**
   * @return the distanceToCurrentPositionInKm
   */
  @Override
  public double getDistanceToCurrentPositionInKm() {
    return distanceToCurrentPositionInKm;
  }

  /**
   * @return the echargeId
   */
  public int getEchargeId() {
    return echargeId;
  }

  /**
   * @return the fzgtypmaske
   */
  public int getFzgtypmaske() {
    return fzgtypmaske;
  }

  /**
   * @return the ladepunkte
   */
  public List<Ladepunkt> getLadepunkte() {
    // Never returns null: an unset list gives an empty list, and the returned view rejects
    // changes, so callers must go through setLadepunkte.
    return ladepunkte != null
            ? Collections.unmodifiableList(ladepunkte)
            : Collections.<Ladepunkt>emptyList();
  }

  /**
   * Lets callers holding a LadestationSearchItem reach the station itself; here the item and the
   * station are the same object.
   */
  @Override
  public Ladestation getLadestation() {
    return this;
  }

  /**
   * @return the oeffzText
   */
  public String getOeffzText() {
    return oeffzText;
  }
  
  /* (non-Javadoc)
   * @see com.google.maps.android.clustering.ClusterItem#getPosition()
   */
  @Override
  public LatLng getPosition() {
    return latLng;
  }

  /**
   * @return the lsStatus
   */
  public AvailabilityStatusEnum getStatus() {
    return lsStatus;
  }
  
  /**
   * @return the stemaske
   */
  public int getStemaske() {
    return stemaske;
  }

  /**
   * @return the oeffz24h
   */
  public boolean isOeffz24h() {
    return oeffz24h;
  }

  /**
   * @return the remoteladefaehig
   */
  public boolean isRemoteladefaehig() {
    return remoteladefaehig;
  }

  /**
   * @param distanceToCurrentPositionInKm the distanceToCurrentPositionInKm to set
   */
  @Override
  public void setDistanceToCurrentPositionInKm(double distanceToCurrentPositionInKm) {
    // This setter and withDistanceToCurrentPositionInKm write the same field; the value is
    // parcelled, so it survives recreation.
    this.distanceToCurrentPositionInKm = distanceToCurrentPositionInKm;
  }

  /**
   * @param lpStatusList the ladepunkte to set
   */
  public void setLadepunkte(List<Ladepunkt> lpStatusList) {
    // Copies the argument, so later changes to the caller's list do not reach this station; a null
    // list throws NullPointerException.
    ladepunkte = new ArrayList<Ladepunkt>(lpStatusList);
  }
  
  /**
   * @param adrStr the adrStr to set
   */
  public Ladestation withAdresse(String adrStr, String adrPlz, String adrOrt, String adrLand) {
    this.adrStr = adrStr;
    this.adrPlz = adrPlz;
    this.adrOrt = adrOrt;
    this.adrLand = adrLand;
    return this;
  }

  /**
   * @param adrZusatz the adrZusatz to set
   */
  public Ladestation withAdresszusatz(String adrZusatz) {
    this.adrZusatz = adrZusatz;
    return this;
  }

  /**
   * @param cpo the cpo to set
   */
  public Ladestation withCPO(String cpo) {
    this.cpo = cpo;
    return this;
  }

  /**
   * @param distanceToCurrentPositionInKm the distanceToCurrentPositionInKm to set
   */
  public Ladestation withDistanceToCurrentPositionInKm(double distanceToCurrentPositionInKm) {
    this.distanceToCurrentPositionInKm = distanceToCurrentPositionInKm;
    return this;
  }

  /**
   * @param echargeId the echargeId to set
   */
  public Ladestation withEChargeId(int echargeId) {
    this.echargeId = echargeId;
    return this;
  }
  
  /**
   * @param fzgtypmaske the fzgtypmaske to set
   */
  public Ladestation withFzgtypmaske(int fzgtypmaske) {
    this.fzgtypmaske = fzgtypmaske;
    return this;
  }

  /**
   * @param id the id to set
   */
  public Ladestation withId(int id) {
    this.id = id;
    return this;
  }
  
  /**
   * @param oeffz24h the oeffz24h to set
   */
  public Ladestation withOeffz24h(boolean oeffz24h) {
    this.oeffz24h = oeffz24h;
    return this;
  }
  
  /**
   * @param oeffzText the oeffzText to set
   */
  public Ladestation withOeffzText(String oeffzText) {
    this.oeffzText = oeffzText;
    return this;
  }
  
  /**
   * @param latLng the latLng to set
   */
  public Ladestation withPosition(LatLng latLng) {
    this.latLng = latLng;
    return this;
  }
  
  /**
   * @param remoteladefaehig the remoteladefaehig to set
   */
  public Ladestation withRemoteladefaehig(boolean remoteladefaehig) {
    this.remoteladefaehig = remoteladefaehig;
    return this;
  }

  /**
   * @param status the lsStatus to set
   */
  public Ladestation withStatus(AvailabilityStatusEnum status) {
    this.lsStatus = status;
    return this;
  }

  /**
   * @param stemaske the stemaske to set
   */
  public Ladestation withStemaske(int stemaske) {
    this.stemaske = stemaske;
    return this;
  }

  /* (non-Javadoc)
   * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(id);
    parcel.writeInt(echargeId);
    // Booleans go as one byte, 1 or 0, and the reader treats any non-zero byte as true.
    parcel.writeByte((byte) (remoteladefaehig ? 1 : 0));
    parcel.writeString(cpo);
    parcel.writeParcelable(latLng, flags);
    parcel.writeInt(stemaske);
    parcel.writeInt(fzgtypmaske);
    parcel.writeString(oeffzText);
    parcel.writeByte((byte) (oeffz24h ? 1 : 0));
    parcel.writeString(adrStr);
    parcel.writeString(adrPlz);
    parcel.writeString(adrOrt);
    parcel.writeString(adrZusatz);
    parcel.writeString(adrLand);
    parcel.writeDouble(distanceToCurrentPositionInKm);
    // Writes -1 for a null status so the constructor can restore null.
    parcel.writeInt(lsStatus == null ? -1 : lsStatus.ordinal());
    parcel.writeInt(getLadepunkte().size());
    for (Ladepunkt ladepunkt : getLadepunkte()) {
      parcel.writeInt(ladepunkt.getEchargeId());
      parcel.writeString(ladepunkt.getEvseId());
      parcel.writeInt(ladepunkt.getStemaske());
    }
  }

  /**
   * Required by Parcelable; the field must keep the name CREATOR to be found when unmarshalling.
   */
  public static final Parcelable.Creator<Ladestation> CREATOR = new Parcelable.Creator<Ladestation>() {
      @Override
      public Ladestation createFromParcel(Parcel parcel) {
          return new Ladestation(parcel);
      }
      @Override
      public Ladestation[] newArray(int size) {
          return new Ladestation[size];
      }
  };
}
