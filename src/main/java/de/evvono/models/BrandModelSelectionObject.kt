package de.evvono.models

/**
 * Brand and model selection object.
 * */
data class BrandModelSelectionObject(
        var brandId: String,
        var brandName: String,
        var modelId: String?,
        var modelName: String?) {

    /**
     * With no model, brandModelText is just the brand name and searchParamString is just brandId.
     */
    constructor(brandId: String, brandName: String) : this(brandId, brandName, null, null)

    /**
     * a name to a specific model (maybe configuration)
     */
    var textVariant: String? = null

    /**
     * If the model is present, the output is "[brand] [model]",
     * while if model is null, the output is "[brand]"
     */
    val brandModelText: String
        get() {
            var text = brandName

            if (modelName != null) {
                text = "$brandName $modelName"
            }

            return text
        }

    /**
     * The brand id, followed by the model id and the text variant when present, joined by underscores.
     */
    val searchParamString: String
        get() {
            // For example, brandId "5", modelId "12" and textVariant "gti" give "5_12_gti".
            // Without modelId, textVariant is ignored and the result is "5". An empty variant is
            // skipped.
            var result = brandId

            modelId?.let {
                result += "_$it"

                textVariant?.let {
                    if (it.isNotEmpty()) {
                        result += "_$textVariant"
                    }
                }
            }

            return result
        }

}
