/*
 * A user record: id, name, nickname, two image strings, a token string and two Boolean settings,
 * download and push, plus the BaseRes fields. Every member is nullable. Three fields carry
 * explicit JSON key names through SerializedName.
 */
package com.belmerex.podfreeca.component.server.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class User extends BaseRes implements Serializable {
    /**
     * The JSON key afreeca_id maps to a field with another Java name, so renaming the field leaves
     * what Gson reads and writes unchanged, while changing the annotation value breaks the
     * mapping.
     */
    @SerializedName("afreeca_id")
    private String afreeca_id_legacy;
    private Boolean download;
    private Long id;
    private String img;
    private String img_thumb;
    /**
     * The annotation repeats the field name, so the JSON key stays fixed even if the field is
     * renamed.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("nickname")
    private String nickname;
    /**
     * Null when absent, which is distinct from false.
     */
    private Boolean push;
    /**
     * A plain String field, so Gson includes it whenever this User is turned into JSON.
     */
    private String token;

    public final String getAfreeca_id_legacy() {
        return this.afreeca_id_legacy;
    }

    public final Boolean getDownload() {
        return this.download;
    }

    public final Long getId() {
        return this.id;
    }

    public final String getImg() {
        return this.img;
    }

    public final String getImg_thumb() {
        return this.img_thumb;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final Boolean getPush() {
        return this.push;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setAfreeca_id_legacy(String afreecaIdLegacy) {
        this.afreeca_id_legacy = afreecaIdLegacy;
    }

    public final void setDownload(Boolean download) {
        this.download = download;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setImg_thumb(String imgThumb) {
        this.img_thumb = imgThumb;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setPush(Boolean push) {
        this.push = push;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
