/*
 * Declares the app's HTTP API as a Retrofit service: each abstract method binds one verb and path,
 * and Retrofit turns its parameters into a header, a JSON body or query parameters. Callers pass
 * the Content-Type value on every call. Replies are decoded into the feature packages' DTOs or
 * kept as a ResponseBody, String or Int. Three methods share get/questions_by_taxonomy and differ
 * only in the type the reply is decoded into.
 */
package com.jalsanor.loksewa.Services

import com.jalsanor.loksewa.CurrentUserProfile.ProfilePictureUploadDto
import com.jalsanor.loksewa.ExamSet.ExamSetDTO
import com.jalsanor.loksewa.Login.LoginRequestDto
import com.jalsanor.loksewa.Login.LoginResponseDto
import com.jalsanor.loksewa.News.NewsDto
import com.jalsanor.loksewa.NewsByTaxonomy.NewsByTaxonomyDto
import com.jalsanor.loksewa.PlayQuize.ExamQuestion
import com.jalsanor.loksewa.PlayQuize.InserRecordResponseDto
import com.jalsanor.loksewa.PlayQuize.InsertDto
import com.jalsanor.loksewa.PlayQuize.QuestionsDto
import com.jalsanor.loksewa.PlayQuize.RecordDto
import com.jalsanor.loksewa.QuestionSet.MiddlewareDto
import com.jalsanor.loksewa.QuestionSet.QuestionSetDto
import com.jalsanor.loksewa.QuestionSet.SetDto
import com.jalsanor.loksewa.Register.RegisterDto
import com.jalsanor.loksewa.RightSideMenu.RightSideMenuDto
import com.jalsanor.loksewa.Slidder.SliderDto
import com.jalsanor.loksewa.SpecialExam.SpecialExamResponseDto
import com.jalsanor.loksewa.Util.EsewaSuccessPayload

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Each method only prepares a Call; nothing is sent until the caller runs execute() or enqueue()
 * on it, and one Call can run only once.
 */
interface ApiInterface {

    // login
    @POST("login/user")
    fun userLogin(
        @Header("Content-Type") contentType: String,
        @Body loginRequestDto: LoginRequestDto
    ): Call<LoginResponseDto>

    // register
    fun getPrrfixForRegister(): String {
        // This method has no HTTP annotation, so Retrofit sends nothing for it; it returns a fixed
        // relative path whose trailing question mark leaves room for an appended query string.
        return "register/user?"
    }

    /**
     * Posts to the same path as that prefix, but with a JSON body; the reply stays a raw
     * ResponseBody that the caller must read and close.
     */
    @POST("register/user")
    fun userRegistration(
        @Header("Content-Type") contentType: String,
        @Body registerDto: RegisterDto
    ): Call<ResponseBody>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL that the relative paths keep. A null value in the map makes Retrofit
     * throw when the request is built, even though the map type allows nulls.
     */
    @POST("/social/media")
    fun loginWithSocialMedia(
        @Header("Content-Type") contentType: String,
        @QueryMap userDetail: Map<String, String?>
    ): Call<Int>

    // EXAM  NAV
    @GET("nav/exam")
    fun gettingExamNav(
        @Header("Content-Type") contentType: String
    ): Call<List<QuestionSetDto>>

    // BANNER
    @GET("get/sliders")
    fun sliderBanner(
        @Header("Content-Type") contentType: String
    ): Call<List<SliderDto>>

    // ALL MENU
    @GET("menu/navitem")
    fun gettingQuestionSets(
        @Header("Content-Type") contentType: String
    ): Call<List<QuestionSetDto>>

    //      News and Notices
    @GET("get/news_by_taxonomy")
    fun gettingNoticesGK(
        @Header("Content-Type") contentType: String,
        @QueryMap params: Map<String, Int>
    ): Call<NewsByTaxonomyDto>


    //      News and Notices
    @GET("get/news")
    fun gettingNews(
        @Header("Content-Type") contentType: String
    ): Call<List<NewsDto>>

    /**
     * Takes no filters, so the whole list the server returns is decoded into QuestionsDto items.
     */
    @GET("get/questions")
    fun gettingQuestions(
        @Header("Content-Type") contentType: String
    ): Call<List<QuestionsDto>>

    //  about us navs
    @GET("get/pages")
    fun gettingPageDetails(
        @Header("Content-Type") contentType: String,
        @QueryMap params: Map<String, Int>
    ): Call<List<RightSideMenuDto>>

    // insert
    @POST("insert/record")
    fun insertTotalAttemptQuestionRecord(
        @Header("Content-Type") contentType: String,
        @Body insertList: List<InsertDto>,
        @QueryMap userId: Map<String, Int?>,
        @QueryMap id: Map<String, Int?>,
        @QueryMap type: Map<String, String?>
    ): Call<InserRecordResponseDto>

    // getting question set for question list
    @GET("get/questionset")
    fun gettingQuestionSetForList(
        @Header("Content-Type") contentType: String
    ): Call<List<SetDto>>

    // GET RECOEDS FOR TAKEN TEST
    @GET("get/records")
    fun gettingRecords(
        @Header("Content-Type") contentType: String,
        @QueryMap params: Map<String, Int?>
    ): Call<RecordDto>

    // GETTING QUESTION
    @GET("get/questions_by_taxonomy")
    fun gettingExamNavDetailsforQuestions(
        @Header("Content-Type") contentType: String,
        @QueryMap params: Map<String, Int?>,
        @QueryMap params1: Map<String, String?>
    ): Call<ExamQuestion>

    // GETTING SETS
    @GET("get/questions_by_taxonomy")
    fun gettingExamNavDetailsforSets(
        @Header("Content-Type") contentType: String,
        @QueryMap params: Map<String, Int?>,
        @QueryMap params2: Map<String, String?>
    ): Call<ExamSetDTO>

    /**
     * Both maps are merged into one query string, so a key present in both is sent twice; the POST
     * has no body and the reply is read as a bare Int.
     */
    @POST("insert/feedback/")
    fun insertFeedback(
        @Header("Content-Type") contentType: String,
        @QueryMap userId: Map<String, Int?>,
        @QueryMap param: Map<String, String?>
    ): Call<Int>

    /**
     * The address travels in the query string, not a body, and the reply comes back undecoded.
     */
    @POST("forgot/password/")
    fun forgetPassword(
        @Header("Content-Type") contentType: String,
        @QueryMap email: Map<String, String?>
    ): Call<ResponseBody>

    // USER GUIDE TO USE APP
    @GET("userguide")
    fun userGuide(
        @Header("Content-Type") contentType: String
    ): Call<String>

    /**
     * Shaped like insertFeedback: the user id and profile fields go out as query parameters on a
     * bodiless POST, and the answer is read as an Int.
     */
    @POST("insert/profile")
    fun updateProfile(
        @Header("Content-Type") contentType: String,
        @QueryMap userId: Map<String, Int?>,
        @QueryMap param: Map<String, String?>
    ): Call<Int>

    /**
     * The picture data goes in the JSON body, and the server's reply is read as a plain String.
     */
    @POST("upload/image/")
    fun uploadProfilePicture(
        @Header("Content-Type") contentType: String,
        @Body profilePicUploadDto: ProfilePictureUploadDto
    ): Call<String>

    /**
     * Sends the same request as uploadProfilePicture, with the same path, body type and response
     * type.
     */
    @POST("upload/image/")
    fun suggestPicUpload(
        @Header("Content-Type") contentType: String,
        @Body profilePicUploadDto: ProfilePictureUploadDto
    ): Call<String>

    /**
     * Map entries become query parameters; the reply decodes into a list of MiddlewareDto.
     */
    @GET("get/questionset/middlepage/")
    fun gettingMiddlePageContent(
        @Header("Content-Type") contentType: String,
        @QueryMap params: Map<String, Int?>
    ): Call<List<MiddlewareDto>>

    // special exam sections
    @GET("get/special_exam")
    fun gettingSpecialExams(@Header("Content-Type") contentType: String): Call<List<SpecialExamResponseDto>>

    /**
     * A GET that stores data: the non-null record id is always sent as the single record_id query
     * parameter.
     */
    @GET("store/records_in_taxonomy")
// Stores the given record for special exam
    fun insertRecordForSpecialExam(
        @Header("Content-Type") contentType: String,
        @Query("record_id") recordId: Int
    ): Call<String>

    /**
     * Takes no parameters besides the header; the body is decoded straight into a String.
     */
    @GET("get/notification/")
    fun gettingNotification(
        @Header("Content-Type") contentType: String
    ): Call<String>

    /**
     * Forwards the payment-success payload as the request body and reads the answer as a String.
     */
    @POST("callback/esewa")
    fun sendPaymentSuccessValue(
        @Header("Content-Type") contentType: String,
        @Body esewaSuccessPayload: EsewaSuccessPayload
    ): Call<String>

    // question taxonomy for practise set
    @GET("get/questions_by_taxonomy")
    fun gettingQuestionSetByQuestionTaxonomy(
        @Header("Content-Type") contentType: String,
        @QueryMap params: Map<String, Int?>,
        @QueryMap params2: Map<String, String?>
    ):Call<ExamSetDTO>

    // main practise set
    @GET("get/question_set_by_taxonomy/")
    fun gettingQuestionSetQuestion(
        @Header("Content-Type") contentType: String,
        @QueryMap params: Map<String, Int?>
    ): Call<ExamQuestion>
}
