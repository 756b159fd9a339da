/*
 * Builds one database session that holds a DAO for each of the 21 entity types, all backed by the
 * same database. The constructor works in three passes: it copies each DAO's config out of the
 * shared map and gives the copy an identity scope, then builds the DAOs from those copies, then
 * registers each DAO under its entity class with the base session. The per-session configs are the
 * state shared between the DAOs and clearAllIdentityScopes, which empties their caches. The
 * getters hand out the DAOs built in the constructor.
 */
package com.xs.lib.db.gen;

import com.xs.lib.db.entity.Assign;
import com.xs.lib.db.entity.Classify;
import com.xs.lib.db.entity.Comment;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.CourseClass;
import com.xs.lib.db.entity.Domain;
import com.xs.lib.db.entity.Floor;
import com.xs.lib.db.entity.Goods;
import com.xs.lib.db.entity.Like;
import com.xs.lib.db.entity.Mark;
import com.xs.lib.db.entity.Music;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.entity.NewsAction;
import com.xs.lib.db.entity.NotificationBean;
import com.xs.lib.db.entity.OrderGoods;
import com.xs.lib.db.entity.Poster;
import com.xs.lib.db.entity.School;
import com.xs.lib.db.entity.Shipping;
import com.xs.lib.db.entity.Teacher;
import com.xs.lib.db.entity.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configs, each carrying this session's identity scope;
     * clearAllIdentityScopes works through these fields rather than through the DAOs.
     */
    private final DaoConfig assignDaoConfig;
    private final DaoConfig classifyDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig courseClassDaoConfig;
    private final DaoConfig domainDaoConfig;
    private final DaoConfig floorDaoConfig;
    private final DaoConfig goodsDaoConfig;
    private final DaoConfig likeDaoConfig;
    private final DaoConfig markDaoConfig;
    private final DaoConfig musicDaoConfig;
    private final DaoConfig myUserInfoDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig newsActionDaoConfig;
    private final DaoConfig notificationBeanDaoConfig;
    private final DaoConfig orderGoodsDaoConfig;
    private final DaoConfig posterDaoConfig;
    private final DaoConfig schoolDaoConfig;
    private final DaoConfig shippingDaoConfig;
    private final DaoConfig teacherDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    /**
     * One DAO per entity type, built once in the constructor, so every caller of this session
     * shares the same instance and the same entity cache.
     */
    private final AssignDao assignDao;
    private final ClassifyDao classifyDao;
    private final CommentDao commentDao;
    private final CourseDao courseDao;
    private final CourseClassDao courseClassDao;
    private final DomainDao domainDao;
    private final FloorDao floorDao;
    private final GoodsDao goodsDao;
    private final LikeDao likeDao;
    private final MarkDao markDao;
    private final MusicDao musicDao;
    private final MyUserInfoDao myUserInfoDao;
    private final NewsDao newsDao;
    private final NewsActionDao newsActionDao;
    private final NotificationBeanDao notificationBeanDao;
    private final OrderGoodsDao orderGoodsDao;
    private final PosterDao posterDao;
    private final SchoolDao schoolDao;
    private final ShippingDao shippingDao;
    private final TeacherDao teacherDao;
    private final UserInfoDao userInfoDao;

    /**
     * daoConfigMap must hold an entry for each of the 21 DAO classes used below; a missing key
     * makes get return null, the following clone() throws NullPointerException, and no session is
     * built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // The base session keeps db for its own operations, such as running transactions; each DAO
        // reads its database from its config.
        super(db);

        // The clone comes before initIdentityScope because the map's configs may be shared by
        // other sessions, so the scope is set up on a private copy and its cache belongs to this
        // session alone. With IdentityScopeType.Session the copy gets an entity cache keyed by
        // primary key; with IdentityScopeType.None it gets no cache and each load builds a fresh
        // object.
        assignDaoConfig = daoConfigMap.get(AssignDao.class).clone();
        assignDaoConfig.initIdentityScope(type);

        classifyDaoConfig = daoConfigMap.get(ClassifyDao.class).clone();
        classifyDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        courseClassDaoConfig = daoConfigMap.get(CourseClassDao.class).clone();
        courseClassDaoConfig.initIdentityScope(type);

        domainDaoConfig = daoConfigMap.get(DomainDao.class).clone();
        domainDaoConfig.initIdentityScope(type);

        floorDaoConfig = daoConfigMap.get(FloorDao.class).clone();
        floorDaoConfig.initIdentityScope(type);

        goodsDaoConfig = daoConfigMap.get(GoodsDao.class).clone();
        goodsDaoConfig.initIdentityScope(type);

        likeDaoConfig = daoConfigMap.get(LikeDao.class).clone();
        likeDaoConfig.initIdentityScope(type);

        markDaoConfig = daoConfigMap.get(MarkDao.class).clone();
        markDaoConfig.initIdentityScope(type);

        musicDaoConfig = daoConfigMap.get(MusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);

        myUserInfoDaoConfig = daoConfigMap.get(MyUserInfoDao.class).clone();
        myUserInfoDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        newsActionDaoConfig = daoConfigMap.get(NewsActionDao.class).clone();
        newsActionDaoConfig.initIdentityScope(type);

        notificationBeanDaoConfig = daoConfigMap.get(NotificationBeanDao.class).clone();
        notificationBeanDaoConfig.initIdentityScope(type);

        orderGoodsDaoConfig = daoConfigMap.get(OrderGoodsDao.class).clone();
        orderGoodsDaoConfig.initIdentityScope(type);

        posterDaoConfig = daoConfigMap.get(PosterDao.class).clone();
        posterDaoConfig.initIdentityScope(type);

        schoolDaoConfig = daoConfigMap.get(SchoolDao.class).clone();
        schoolDaoConfig.initIdentityScope(type);

        shippingDaoConfig = daoConfigMap.get(ShippingDao.class).clone();
        shippingDaoConfig.initIdentityScope(type);

        teacherDaoConfig = daoConfigMap.get(TeacherDao.class).clone();
        teacherDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope, because a DAO takes the identity
        // scope from its config when it is constructed; building one earlier would leave it
        // without the cache. Passing this ties each DAO to this session.
        assignDao = new AssignDao(assignDaoConfig, this);
        classifyDao = new ClassifyDao(classifyDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        courseClassDao = new CourseClassDao(courseClassDaoConfig, this);
        domainDao = new DomainDao(domainDaoConfig, this);
        floorDao = new FloorDao(floorDaoConfig, this);
        goodsDao = new GoodsDao(goodsDaoConfig, this);
        likeDao = new LikeDao(likeDaoConfig, this);
        markDao = new MarkDao(markDaoConfig, this);
        musicDao = new MusicDao(musicDaoConfig, this);
        myUserInfoDao = new MyUserInfoDao(myUserInfoDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        newsActionDao = new NewsActionDao(newsActionDaoConfig, this);
        notificationBeanDao = new NotificationBeanDao(notificationBeanDaoConfig, this);
        orderGoodsDao = new OrderGoodsDao(orderGoodsDaoConfig, this);
        posterDao = new PosterDao(posterDaoConfig, this);
        schoolDao = new SchoolDao(schoolDaoConfig, this);
        shippingDao = new ShippingDao(shippingDaoConfig, this);
        teacherDao = new TeacherDao(teacherDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session, which is how generic
        // session calls such as insert(entity) or load(Class, key) find the right DAO; an entity
        // class left out here fails in those calls, while its own DAO still works.
        registerDao(Assign.class, assignDao);
        registerDao(Classify.class, classifyDao);
        registerDao(Comment.class, commentDao);
        registerDao(Course.class, courseDao);
        registerDao(CourseClass.class, courseClassDao);
        registerDao(Domain.class, domainDao);
        registerDao(Floor.class, floorDao);
        registerDao(Goods.class, goodsDao);
        registerDao(Like.class, likeDao);
        registerDao(Mark.class, markDao);
        registerDao(Music.class, musicDao);
        registerDao(MyUserInfo.class, myUserInfoDao);
        registerDao(News.class, newsDao);
        registerDao(NewsAction.class, newsActionDao);
        registerDao(NotificationBean.class, notificationBeanDao);
        registerDao(OrderGoods.class, orderGoodsDao);
        registerDao(Poster.class, posterDao);
        registerDao(School.class, schoolDao);
        registerDao(Shipping.class, shippingDao);
        registerDao(Teacher.class, teacherDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    /**
     * Empties the entity cache of every config, so later loads read rows from the database again
     * instead of returning cached objects; entities callers already hold are not refreshed. This
     * matters when rows change by means other than these DAOs, since the cache would otherwise
     * keep serving the old objects.
     */
    public void clearAllIdentityScopes(){
        assignDaoConfig.clearIdentityScope();
        classifyDaoConfig.clearIdentityScope();
        commentDaoConfig.clearIdentityScope();
        courseDaoConfig.clearIdentityScope();
        courseClassDaoConfig.clearIdentityScope();
        domainDaoConfig.clearIdentityScope();
        floorDaoConfig.clearIdentityScope();
        goodsDaoConfig.clearIdentityScope();
        likeDaoConfig.clearIdentityScope();
        markDaoConfig.clearIdentityScope();
        musicDaoConfig.clearIdentityScope();
        myUserInfoDaoConfig.clearIdentityScope();
        newsDaoConfig.clearIdentityScope();
        newsActionDaoConfig.clearIdentityScope();
        notificationBeanDaoConfig.clearIdentityScope();
        orderGoodsDaoConfig.clearIdentityScope();
        posterDaoConfig.clearIdentityScope();
        schoolDaoConfig.clearIdentityScope();
        shippingDaoConfig.clearIdentityScope();
        teacherDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, never a new one, so all callers
     * share this session's identity scope.
     */
    public AssignDao getAssignDao() {
        return assignDao;
    }

    public ClassifyDao getClassifyDao() {
        return classifyDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public CourseClassDao getCourseClassDao() {
        return courseClassDao;
    }

    public DomainDao getDomainDao() {
        return domainDao;
    }

    public FloorDao getFloorDao() {
        return floorDao;
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public LikeDao getLikeDao() {
        return likeDao;
    }

    public MarkDao getMarkDao() {
        return markDao;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

    public MyUserInfoDao getMyUserInfoDao() {
        return myUserInfoDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public NewsActionDao getNewsActionDao() {
        return newsActionDao;
    }

    public NotificationBeanDao getNotificationBeanDao() {
        return notificationBeanDao;
    }

    public OrderGoodsDao getOrderGoodsDao() {
        return orderGoodsDao;
    }

    public PosterDao getPosterDao() {
        return posterDao;
    }

    public SchoolDao getSchoolDao() {
        return schoolDao;
    }

    public ShippingDao getShippingDao() {
        return shippingDao;
    }

    public TeacherDao getTeacherDao() {
        return teacherDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
